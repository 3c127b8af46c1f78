/*
 * Shows a selection screen with six icons circling a centre picture and the chosen name in a
 * bottom box, then plays a short drop of the chosen icon. State 0 accepts cycleUp, cycleDown and
 * confirm. confirm records the index in GameData.difficulty and starts state 1, which render turns
 * into state 2 when the drop ends. State 3 is only reached through setState and draws a page of
 * text lines.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MagicPanel {
   public static final String[] magicNames = new String[]{"火球术", "治疗术", "防御术", "吸收术", "闪电术", "陨石术"};
   public static final String[] tips = new String[]{"此版本为游戏试玩版", "想更好的体验游戏乐", "趣请手机登陆移动梦", "网>百宝箱>游戏百宝", "箱>角色扮演>圣女战.", "征,点击下载正式版。", "试玩版游戏记录将在", "正式版中保留。"};
   private Image itemImage;
   private Image magicImage;
   private Image equipImage;
   private int selectedIndex;
   private int scrollOffset;
   private int targetOffset;
   /**
    * 0 selecting, 1 dropping, 2 drop done, 3 text page.
    */
   private int state;
   private int popY;

   public MagicPanel(Image magicObj) {
      this.magicImage = magicObj;

      try {
         this.magicImage = Image.createImage("/image/magic.png");
         this.itemImage = Image.createImage("/image/item/magic.png");
         this.equipImage = Image.createImage("/image/equip/magic.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public int getState() {
      return this.state;
   }

   public void cycleUp() {
      if (this.state == 0) {
         if (this.selectedIndex < 5) {
            this.selectedIndex++;
         } else {
            this.selectedIndex = 0;
         }

         // The target moves 60 per step while scrollOffset moves 12 per render, so the ring meets
         // the target after five renders.
         this.targetOffset -= 60;
      }
   }

   public void render(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.drawImage(this.magicImage, 120, 92, 3);
      g.drawImage(this.equipImage, 120, 92, 3);
      if (this.state == 0) {
         for (int i = 0; i < 6; i++) {
            // The ring has radius 64 around 120,92, and the -8 centres each 16-pixel icon on its
            // point.
            UiPainter.drawImageClipped(
               g,
               this.itemImage,
               120 + (64 * MathUtil.sin(this.scrollOffset + i * 60 + 180) >> 10) - 8,
               92 + (64 * MathUtil.cos(this.scrollOffset + i * 60 + 180) >> 10) - 8,
               16,
               16,
               i * 16,
               0
            );
         }
      }

      if (this.scrollOffset != this.targetOffset) {
         if (this.scrollOffset < this.targetOffset) {
            this.scrollOffset += 12;
         } else {
            this.scrollOffset -= 12;
         }
      }

      UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 56, 240, 28);
      g.setColor(0xffffff);
      g.drawString(magicNames[this.selectedIndex], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 52, 17);
      if (this.state == 1) {
         // popY rises 4 per render from 0, so the icon drops 64 pixels in 16 renders; the next
         // render, at popY 64, switches to state 2.
         UiPainter.drawImageClipped(g, this.itemImage, 112, 20 + this.popY, 16, 16, this.selectedIndex * 16, 0);
         if (this.popY < 64) {
            this.popY += 4;
         } else {
            this.state = 2;
         }
      }

      if (this.state == 3) {
         System.out.println("画提示画面");
         UiPainter.drawFrame(g, 0, 0, 240, 263);
         g.setColor(0xffffff);

         for (int i = 0; i < tips.length; i++) {
            g.drawString(tips[i], 50, 40 + i * 20, 20);
         }
      }
   }

   public void cycleDown() {
      if (this.state == 0) {
         if (this.selectedIndex > 0) {
            this.selectedIndex--;
         } else {
            this.selectedIndex = 5;
         }

         this.targetOffset += 60;
      }
   }

   public void reset() {
      // Zeroing both offsets together puts the ring back at its start with no rotation pending.
      this.selectedIndex = this.scrollOffset = this.targetOffset = 0;
      this.state = 0;
      this.popY = 0;
   }

   public void confirm() {
      if (this.state == 0) {
         GameData.difficulty = this.selectedIndex;
         this.state = 1;
         // Confirming also sets GameData.maxVolume to 100.
         GameData.maxVolume = 100;
      }
   }

   public void setState(int state) {
      this.state = state;
   }
}
