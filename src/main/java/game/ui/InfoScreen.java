/*
 * Scrollable info pages, each a title plus lines of text 16 pixels apart, drawn in a window
 * starting at y 44. The offset moves in 8-pixel steps between 0 and maxScroll. Changing page stops
 * at the first and last page, resets the offset and recomputes the limit.
 */
package game.ui;

import game.GameCanvas;
import game.util.DrawUtils;

import javax.microedition.lcdui.Graphics;

public class InfoScreen {
	/**
	 * Parallel to titles: page i is headed by titles[i].
	 */
	private static final String[][] pages = {
			{"自从上帝创造了", "世间万物", "黑暗也伴随着", "人类来到了世间", "斗争产生憎恨", "憎恨引起斗争", "战乱麻痹了人的", "心灵整个世界弥", "漫着死亡痛苦、", "憎恨的气氛。", "正当世界濒临末", "日之际在一个偏远", "的山村中一位少女", "踏上了成为圣女", "的征程……"}, // game intro
			{"数字键 2.4.6.8", "在游戏中进行移动", "菜单移动", "在战斗中", "数字键4.6", "进行左右移动", "数字键 5", "菜单时进行", "确认等操作", "在战斗中进行", "普通攻击", "左软键", "确认", "右软键", "返回"}, // game control

			{"打败所有敌人后", "可以进入下一关", "通过一定的关卡", "后就能打老怪"}, // "combat system"

			{"营运商", "示例运营公司", "网站:", "www.publisher.example", "客服电话:", "000-00000000","客服E-MAIL:", "service", "@publisher.example", "内容提供:", "示例开发公司", "developer.example"}, // credits
	};

	private static final String[] titles = {
		"游戏简介",
		"操作方法",
		"战斗系统",
		"关于",
	};

	private int scrollOffset;
	private int maxScroll;
	private int pageIndex = 0;

	public InfoScreen() {
		// Lines beyond five, times 16 pixels: the 15-line intro page gives 160. A page shorter
		// than five lines gives a negative value, so scrollDown does nothing on it.
		maxScroll = (pages[pageIndex].length - 5) * 16;
		System.out.println(maxScroll);
	}

	public void scrollDown() {
		if(scrollOffset < maxScroll)
			scrollOffset += 8;
	}

	public void nextPage() {
		if(pageIndex < pages.length-1)
			pageIndex++;

		scrollOffset = 0;
		maxScroll = (pages[pageIndex].length - 5) * 16;
	}

	public void paint(Graphics g) {
		DrawUtils.drawOutlinedText(g, titles[pageIndex], GameCanvas.screenWidth >> 1, 24, Graphics.HCENTER | Graphics.TOP, 0xaa4011, 0xffe86a);
		
		g.setColor(0xffffff);
		for(int i=0; i<pages[pageIndex].length;i ++) {
			// Lines scrolled above the top are skipped, and the first line lower than 80 ends
			// painting; at offset 0 that shows the six lines at 0 through 80.
			int textY = i * 16 - scrollOffset;
			if(textY >= 0) {
				if(textY <= 80)
					g.drawString(pages[pageIndex][i], GameCanvas.screenWidth >> 1, 44 + i * 16 - scrollOffset, Graphics.HCENTER | Graphics.TOP);
				else
					return;
			}
		}
	}

	/**
	 * Mirrors nextPage: it stops at page 0, resets the offset and recomputes the limit.
	 */
	public void prevPage() {
		if(pageIndex > 0)
			pageIndex--;

		scrollOffset = 0;
		maxScroll = (pages[pageIndex].length - 5) * 16;
	}

	public void scrollUp() {
		if(scrollOffset > 0)
			scrollOffset -= 8;
	}
}
