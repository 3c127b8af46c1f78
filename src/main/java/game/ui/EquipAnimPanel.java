/*
 * Runs an equip screen: a ring of action icons turns around a looping hero animation, and the
 * chosen icon flies into a bottom tray of six places. The input methods act only in state 0.
 * startEquip switches to state 1, and render, which advances every animation, lands the flying
 * icon, records it in slotItems and returns to state 0.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;
import game.level.Tuning;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EquipAnimPanel {
   private Image actionImage;
   private Image actionFrameImage;
   private Image arcImage;
   private Image background;
   private int frame;
   private Image[] equipImages;
   private int equipFrame;
   private int[] slotItems;
   private int slotCount;
   /**
    * 0 accepts input; 1 means an icon is flying to the tray, and input is ignored.
    */
   private int state;
   private int movingSlot;
   private int targetX;
   private int targetY;
   private int offsetX;
   private int offsetTarget;
   private int idleTimer;

   public EquipAnimPanel(Image background) {
      this.reset();

      try {
         this.background = background;
         this.actionImage = Image.createImage("/image/equip/action.png");
         this.actionFrameImage = Image.createImage("/image/equip/actionFrame.png");
         this.equipImages = GameCanvas.heroImages;
         this.arcImage = Image.createImage("/image/equip/arc.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void startEquip() {
      switch (this.state) {
         case 0:
            if (this.slotCount < 6) {
               // Fixed here; frame can't change in flight because cycleUp and cycleDown need state
               // 0.
               this.movingSlot = this.frame;
               this.state = 1;
               this.targetX = 76;
               this.targetY = 30;
            } else {
               // With all six tray places filled, the chosen list goes to GameData instead of a
               // new flight starting.
               GameData.slotLevels = this.slotItems;
            }
            break;
         default:
            return;
      }
   }

   public int getSlotCount() {
      return this.slotCount;
   }

   public void cycleUp() {
      if (this.state == 0) {
         if (this.frame < 5) {
            this.frame++;
         } else {
            this.frame = 0;
         }

         // The ring target moves 60 per step and offsetX moves 12 per render, so both stay
         // multiples of 12 and meet exactly after five renders.
         this.offsetTarget -= 60;
      }
   }

   public void render(Graphics g) {
      g.drawImage(this.background, 0, 0, 20);

      // action icons placed on a circle around the hero
      for (int i = 0; i < this.slotItems.length; i++) {
         // Icon i sits at angle 180 + offsetX + i*60 on a radius-56 circle around 104,64, and
         // source x i*24 picks icon i from the strip.
         UiPainter.drawImageClipped(
            g,
            this.actionImage,
            104 + (56 * MathUtil.sin(180 + this.offsetX + i * 60) >> 10),
            64 + (56 * MathUtil.cos(180 + this.offsetX + i * 60) >> 10),
            24,
            24,
            i * 24,
            0
         );
      }

      // equipFrame advances one entry per render and wraps, so the sequence for the chosen index
      // loops.
      int objId = Tuning.ATTACK_SEQUENCES[this.frame][this.equipFrame];
      g.drawImage(this.arcImage, 120, 104, 3);
      g.drawImage(this.equipImages[objId], 120 - Tuning.X_OFFSETS[objId], 104, 33);
      g.drawImage(this.actionFrameImage, 101, 4, 20);
      if (this.equipFrame < Tuning.ATTACK_SEQUENCES[this.frame].length - 1) {
         this.equipFrame++;
      } else {
         this.equipFrame = 0;
      }

      if (this.offsetX != this.offsetTarget) {
         if (this.offsetX > this.offsetTarget) {
            this.offsetX -= 12;
         } else {
            this.offsetX += 12;
         }
      }

      // When frameCount % 12 is 0 to 6, both arrows shift 4 pixels outward, giving a blink of 7
      // frames in 12.
      UiPainter.drawArrow(g, 86 - (GameCanvas.frameCount % 12 > 6 ? 0 : 4), 10, 2);
      UiPainter.drawArrow(g, 130 + (GameCanvas.frameCount % 12 > 6 ? 0 : 4), 10, 3);
      UiPainter.drawFrame(g, 32, 198, 176, 32);

      for (int i = 0; i < this.slotItems.length; i++) {
         UiPainter.drawImageClipped(g, this.actionImage, 38 + i * 28, 202, 24, 24, this.slotItems[i] * 24, 0);
      }

      if (this.state == 1) {
         int a = 38 + this.slotCount * 28;
         int b = 202;
         if (this.targetX != a) {
            if (this.targetX > a) {
               // Each axis halves its gap, by at least 1 pixel, so it lands exactly; x going from
               // 76 to 38 takes the values 57, 48, 43, 41, 40, 39, 38.
               this.targetX -= Math.max(1, (this.targetX - a) >> 1);
            } else {
               this.targetX += Math.max(1, (a - this.targetX) >> 1);
            }
         }

         if (this.targetY != b) {
            if (this.targetY > b) {
               this.targetY -= Math.max(1, (this.targetY - b) >> 1);
            } else {
               this.targetY += Math.max(1, (b - this.targetY) >> 1);
            }
         }

         if (this.targetX == a && this.targetY == b) {
            this.state = 0;
            this.slotItems[this.slotCount] = this.frame;
            this.slotCount++;
         }

         UiPainter.drawImageClipped(g, this.actionImage, this.targetX, this.targetY, 24, 24, this.movingSlot * 24, 0);
      }
   }

   public void cycleDown() {
      if (this.state == 0) {
         if (this.frame > 0) {
            this.frame--;
         } else {
            this.frame = 5;
         }

         this.offsetTarget += 60;
      }
   }

   public void reset() {
      this.frame = 0;
      // slotItems comes from GameData while slotCount restarts at 0, so landing icons overwrite
      // from place 0.
      this.slotItems = GameData.slotLevels;
      this.slotCount = 0;
      this.state = 0;
      this.offsetX = 0;
      this.offsetTarget = 0;
   }
}
