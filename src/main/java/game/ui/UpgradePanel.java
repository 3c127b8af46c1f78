/*
 * Runs an upgrade roulette: twelve slots on a wheel spin, and the slot that stops at slotPos is
 * compared with the chosen item. init builds the wheel and the item list, and the cursor moves
 * only in phase 0. advancePhase takes phase 0 to 1, where render keeps the wheel turning, and
 * phase 1 to 2, the final spin that spends one item; render sets phase 3 when the wheel stops.
 * finishUpgrade raises the level on a match and reads slotPos, so it matches the shown result only
 * after phase 3.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UpgradePanel {
   private Image background;
   private OffsetEntry[] items;
   private OffsetEntry[] slots;
   private int cursor;
   /**
    * 0 choosing, 1 spinning, 2 final spin, 3 result shown.
    */
   private int phase;
   private int scrollX;
   private int targetScroll;
   /**
    * Index of the slot aligned with targetScroll, kept equal to (targetScroll / 30) mod 12.
    */
   private int slotPos;

   public UpgradePanel(Image image) {
      this.background = image;
      this.init();
   }

   public int getPhase() {
      return this.phase;
   }

   public void advancePhase() {
      switch (this.phase) {
         case 0:
            if (this.items != null) {
               // An item can start only below the cap of 9 and with stock left; otherwise phase
               // stays 0.
               if (GameData.slotValues[this.items[this.cursor].getId() - 10] < 9 && this.items[this.cursor].getCount() > 0) {
                  for (int i = 0; i < 12; i++) {
                     // Only odd slots get new ids from MathUtil.randomInt(6); even slots keep the
                     // fixed ids that init gave them.
                     if (i % 2 == 1) {
                        this.slots[i] = new OffsetEntry(MathUtil.randomInt(6), 1);
                     }
                  }

                  this.phase = 1;
               }
            }
            break;
         case 1:
            // Each spin adds 30, so targetScroll and slotPos move together; for example,
            // targetScroll 60, slotPos 2 and spins 8 give 300 and 10.
            int spins = 6 + MathUtil.randomInt(6);
            this.targetScroll += spins * 30;
            this.slotPos = (this.slotPos + spins) % 12;
            this.phase = 2;
            // One unit is spent when the final spin starts, and heroStats is updated to the new
            // count.
            this.items[this.cursor].setCount(this.items[this.cursor].getCount() - 1);
            GameData.heroStats[this.items[this.cursor].getId()] = this.items[this.cursor].getCount();
      }
   }

   public void selectNext() {
      if (this.phase == 0 && this.items != null && this.cursor < this.items.length - 1) {
         this.cursor++;
      }
   }

   public void render(Graphics g) {
      g.drawImage(this.background, 0, 0, 20);
      if (this.items != null) {
         // wheel of 12 slots rotated by scrollX
         for (int i = 0; i < this.slots.length; i++) {
            // Slot i sits at angle i*30 - scrollX - 90 on a radius-64 circle around 120,88; the
            // frame is offset 12 and the icon 8 to centre them.
            UiPainter.drawFrame(
               g,
               120 + (64 * MathUtil.cos((i * 30 - this.scrollX) - 90) >> 10) - 12,
               88 + (64 * MathUtil.sin((i * 30 - this.scrollX) - 90) >> 10) - 12,
               24,
               24
            );
            this.slots[i]
               .drawIcon(
                  g,
                  120 + (64 * MathUtil.cos((i * 30 - this.scrollX) - 90) >> 10) - 8,
                  88 + (64 * MathUtil.sin((i * 30 - this.scrollX) - 90) >> 10) - 8
               );
         }

         UiPainter.drawFrame(g, 108, 76, 24, 24);
         UiPainter.drawArrow(g, 112, 44, 0);
         if (this.phase == 0) {
            UiPainter.drawArrow(g, 90 - (GameCanvas.frameCount % 4 > 2 ? 0 : 2), 80, 2);
            UiPainter.drawArrow(g, 134 + (GameCanvas.frameCount % 4 > 2 ? 0 : 2), 80, 3);
         }

         if (this.items != null) {
            this.items[this.cursor].drawIcon(g, 112, 80);
         }

         UiPainter.drawFrame(g, 108, 100, 24, 24);
         g.setColor(0xffffff);
         if (this.items != null) {
            g.drawString(String.valueOf(this.items[this.cursor].getCount()), GameCanvas.screenWidth >> 1, 104, 17);
         }

         UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 56, GameCanvas.screenWidth, 28);
         // A stored level of 9 shows the maximum message; otherwise the line names the stored
         // level plus 2, so a stored 3 reads as level 5.
         if (GameData.slotValues[this.items[this.cursor].getId() - 10] == 9) {
            g.setColor(0xffffff);
            g.drawString(
               MagicPanel.magicNames[this.items[this.cursor].getId() - 10] + "已到最高级",
               GameCanvas.screenWidth >> 1,
               GameCanvas.screenHeight - 56 + 4,
               17
            );
         } else {
            g.setColor(0xffffff);
            g.drawString(
               "升级" + MagicPanel.magicNames[this.items[this.cursor].getId() - 10] + "到等级" + (GameData.slotValues[this.items[this.cursor].getId() - 10] + 2),
               GameCanvas.screenWidth >> 1,
               GameCanvas.screenHeight - 56 + 4,
               17
            );
         }

         if (this.phase == 1) {
            // Phase 1 moves 10 per render; each time scrollX meets targetScroll, the block further
            // down adds another slot, so the wheel keeps turning until advancePhase is called.
            if (this.scrollX != this.targetScroll && this.scrollX < this.targetScroll) {
               this.scrollX += 10;
            }
         } else if (this.phase == 2) {
            if (this.scrollX < this.targetScroll) {
               // Steps of 5 land exactly on targetScroll, since both values stay multiples of 5.
               this.scrollX += 5;
            } else {
               this.phase = 3;
            }
         }

         if (this.phase == 3) {
            UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 60, 240, 28);
            if (this.items[this.cursor].getId() == this.slots[this.slotPos].getId()) {
               g.setColor(0xffffff);
               g.drawString("升级成功", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 56 + 4, 17);
            } else {
               g.setColor(0xffffff);
               g.drawString("升级失败", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 56 + 4, 17);
            }
         }

         if (this.phase == 1 && this.targetScroll == this.scrollX) {
            this.targetScroll += 30;
            this.slotPos = (this.slotPos + 1) % 12;
         }
      } else {
         UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 56, GameCanvas.screenWidth, 28);
         g.setColor(0xffffff);
         g.drawString("没有道具", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 56 + 4, 17);
      }
   }

   public void selectPrev() {
      if (this.phase == 0 && this.items != null && this.cursor > 0) {
         this.cursor--;
      }
   }

   public void init() {
      this.scrollX = 0;
      this.phase = 0;
      this.slotPos = 0;
      this.targetScroll = 0;
      this.cursor = 0;
      int idx = 0;
      this.slots = new OffsetEntry[12];

      for (int i = 0; i < 12; i++) {
         if (i % 2 == 0) {
            this.slots[i] = new OffsetEntry(idx, 1);
            idx++;
         } else {
            this.slots[i] = new OffsetEntry(9, 1);
         }
      }

      int count = 0;
      // Two passes: count the nonzero values to size the array, then fill it. With no nonzero
      // value, items is null and render shows the no-items text.
      int[] values = GameData.getSlotValues(1);

      for (int i = 0; i < values.length; i++) {
         if (values[i] > 0) {
            count++;
         }
      }

      if (count > 0) {
         this.items = new OffsetEntry[count];
         int itemIndex = 0;

         for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
               this.items[itemIndex] = new OffsetEntry(i, values[i]);
               itemIndex++;
            }
         }
      } else {
         this.items = null;
      }
   }

   public void finishUpgrade() {
      if (this.items[this.cursor].getId() == this.slots[this.slotPos].getId()) {
         int id = this.items[this.cursor].getId();
         GameData.slotValues[id - 10]++;
      }
   }
}
