/*
 * Shows the story text for one chapter, picked from GameData.turn when the object is built. The
 * title, name and line arrays are parallel and indexed by that chapter, so turn must be 0 to 4.
 * Later changes to turn do not affect an existing object.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;

public class StoryText {
    private int chapterIndex;
    private static final String[] chapterTitles = new String[]{"第一章主线任务", "第二章主线任务", "第三章主线任务", "第四章主线任务", "第五章主线任务"};
    private static final String[] chapterNames = new String[]{"穿越恐怖森林", "拯救沼泽的亡灵", "山谷中的伏击", "解放帝国废墟", "决战魔王"};
    private static final String[][] chapterLines = new String[][]{{"在大天使的启示中提到", "要拯救世界必须救赎", "战争中的亡灵。", "然而要去古战场就", "必须先穿越恐怖森林，", "为了世界，努力吧。"}, {"成功穿越了恐怖森林后，", "终于完成了救赎", "亡灵的第一步。", "按照天使的启示", "向昔日的主战场前进吧。"}, {"魔族的军队已经占领", "了山谷中的要地", "杀戮已无可避免", "去占领山谷打开", "通往魔王后宫的通路吧！"}, {"历经恶战", "终于控制了整个山谷", "山谷的前方就是", "魔王宫殿的所在地", "帝国首都的废墟"}, {"瓦砾中青草从石缝", "中长了出来", "菲尔从中悟出了什么", "她在次仰望那魔王城堡", "突然觉得似曾相识"}};

    public StoryText() {
        this.chapterIndex = GameData.turn;
    }

    public void drawTitle(Graphics g, int x, int y, int anchor) {
        g.setColor(0xFFFFFF);
        g.drawString(chapterTitles[this.chapterIndex], x, y, anchor);
    }

    public void drawChapterName(Graphics g, int x, int y, int anchor) {
        g.setColor(0xFFFFFF);
        g.drawString(chapterNames[this.chapterIndex], x, y, anchor);
    }

    public void drawLines(Graphics g, int x, int y, int anchor) {
        g.setColor(0xFFFFFF);
        int i = 0;
        while (i < chapterLines[this.chapterIndex].length) {
            // Lines are 16px apart, starting at y.
            g.drawString(chapterLines[this.chapterIndex][i], x, y + i * 16, anchor);
            ++i;
        }
    }

    public void drawPage(Graphics g) {
        // Three stacked frames fill a 240x288 area: a 32px header, a 224px body and a 32px footer.
        UiPainter.drawFrame(g, 0, 0, 240, 32);
        UiPainter.drawFrame(g, 0, 32, 240, 224);
        UiPainter.drawFrame(g, 0, 256, 240, 32);
        g.setColor(0xFFFFFF);
        g.drawString(chapterNames[this.chapterIndex], GameCanvas.screenWidth >> 1, 5, 17);
        g.drawString(chapterTitles[this.chapterIndex], GameCanvas.screenWidth >> 1, 160, 17);
        int i = 0;
        while (i < chapterLines[this.chapterIndex].length) {
            // Lines are 18px apart from y=36, so the longest chapter, with six lines, ends at 126,
            // above the title drawn at 160.
            g.drawString(chapterLines[this.chapterIndex][i], 8, 36 + i * 18, 20);
            ++i;
        }
    }
}
