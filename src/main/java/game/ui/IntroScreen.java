package game.ui;

import game.util.DrawUtils;

import javax.microedition.lcdui.Graphics;

public class IntroScreen {
	private static final String[] lines = {
			"在大天使的启示中",
			"要拯救世界须救赎",
			"战争中的亡灵。"
	};

	private int counter = 0;

	public void paint(Graphics g) {
		// Two frames share a 128x128 area: 96 pixels on top, 32 below. Text lines sit 16 pixels
		// apart inside a 4-pixel margin.
		DrawUtils.drawFrame(g, 0, 0, 128, 96);
		DrawUtils.drawFrame(g, 0, 96, 128, 32);

		g.setColor(0xffffff);
		for(int i=0; i<lines.length; i++) {
			g.drawString(lines[i], 0 + 4, 0 + 4 + (i*16) , Graphics.TOP | Graphics.LEFT);
		}

	}

}
