/*
 * Picks one of four herb-collection tasks and draws its title, reward and story lines, either as a
 * full screen or piece by piece at positions the caller gives. herbIndex, chosen in init, selects
 * the text. getCost and payForHerb select by GameData.mana instead, using the same 30, 20, 10 and
 * 3 amounts the story text names.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;

public class QuestPanel {
   private static final String[] herbNames = new String[]{"收集红色草", "收集蓝色草", "收集紫色草", "收集七色草"};
   private static final String[] rewardNames = new String[]{"奖励3000金", "奖励4000金", "奖励5000金", "奖励圣女之心2个", "随机任务"};
   private static final String[][] villageLines = new String[][]{{"由于村民经常受到", "怪物的攻击而受伤", "村子里需要30个", "红草来治疗病人"}, {"由于村民经常受到", "怪物的攻击而受伤", "村子里需要20个", "蓝草来治疗病人"}, {"由于村民经常受到", "怪物的攻击而受伤", "村子里需要10个", "紫草来治疗病人"}, {"由于村民经常受到", "怪物的攻击而受伤", "村子里需要3个", "七色草来治疗病人"}};
   /**
    * Shared index into herbNames, rewardNames and villageLines, so it must stay below 4, the
    * shortest table length.
    */
   private int herbIndex;

   public QuestPanel() {
      this.init();
   }

   public void drawReward(Graphics g, int x, int y, int a) {
      g.setColor(0xffffff);
      g.drawString(rewardNames[this.herbIndex], x, y, a);
   }

   public void drawHerb(Graphics g, int x, int y, int a) {
      g.setColor(0xffffff);
      g.drawString(herbNames[this.herbIndex], x, y, a);
   }

   public void drawVillageLines(Graphics g, int x, int y, int a) {
      g.setColor(0xffffff);

      // Lines step 16 pixels down from y, using the caller's anchor.
      for (int i = 0; i < villageLines[this.herbIndex].length; i++) {
         g.drawString(villageLines[this.herbIndex][i], x, y + i * 16, a);
      }
   }

   public int getHerbIndex() {
      return this.herbIndex;
   }

   public int getCost() {
      // Returns the herb count a task needs, keyed by mana: 0 gives 30, 3 gives 3, and any value
      // outside 0 to 3 gives 0.
      switch (GameData.mana) {
         case 0:
            return 30;
         case 1:
            return 20;
         case 2:
            return 10;
         case 3:
            return 3;
         default:
            return 0;
      }
   }

   /**
    * Takes the stock from the heroStats slot matching the branch. On success, branches 0 to 2 add
    * 3000, 4000 or 5000 to GameData.money, and branch 3 adds 2 to heroStats[15]. If the stock is
    * short, or mana is outside 0 to 3, nothing changes and it returns false.
    */
   public boolean payForHerb() {
      switch (GameData.mana) {
         case 0:
            if (GameData.heroStats[0] >= 30) {
               GameData.heroStats[0] -= 30;
               GameData.money += 3000;
               return true;
            }
            break;
         case 1:
            if (GameData.heroStats[1] >= 20) {
               GameData.heroStats[1] -= 20;
               GameData.money += 4000;
               return true;
            }
            break;
         case 2:
            if (GameData.heroStats[2] >= 10) {
               GameData.heroStats[2] -= 10;
               GameData.money += 5000;
               return true;
            }
            break;
         case 3:
            if (GameData.heroStats[3] >= 3) {
               GameData.heroStats[3] -= 3;
               GameData.heroStats[15] += 2;
               return true;
            }
      }

      return false;
   }

   public void render(Graphics g) {
      // Three stacked boxes: title 0-32, body 32-256, footer 256-288.
      UiPainter.drawFrame(g, 0, 0, 240, 32);
      UiPainter.drawFrame(g, 0, 32, 240, 224);
      UiPainter.drawFrame(g, 0, 256, 240, 32);
      g.setColor(0xffffff);
      g.drawString(herbNames[this.herbIndex], GameCanvas.screenWidth >> 1, 5, 17);
      // The reward sits at y 160, below the four story lines, which run from y 36 to 90 at
      // 18-pixel spacing.
      g.drawString(rewardNames[this.herbIndex], GameCanvas.screenWidth >> 1, 160, 17);

      for (int i = 0; i < villageLines[this.herbIndex].length; i++) {
         g.drawString(villageLines[this.herbIndex][i], 8, 36 + i * 18, 20);
      }
   }

   public void init() {
      // Called by the constructor; calling it again rolls a new task.
      this.herbIndex = MathUtil.randomInt(herbNames.length);
   }
}
