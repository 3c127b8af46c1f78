/*
 * Static drawing helpers shared by the screens. drawFrame fills a panel and draws three nested
 * borders from frameColors, outermost first. drawOutlinedText draws the string four times, shifted
 * one pixel each way, in the foreground colour, then once on top in the background colour.
 */
package game.util;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawUtils {
	private static final int[] frameColors = {
			0xffe384, 0x645123, 0x080200
	};

	public static final void fillCircle(int x, int y, int r) {
		// Draws on GameCanvas.backBuffer rather than a passed Graphics, always in white.
		GameCanvas.backBuffer.setColor(0xffffff);
		GameCanvas.backBuffer.fillArc(x - r, y - r, r << 1, r << 1, 0, 360);
	}

	public static final void drawImageClipped(Graphics g, Image img, int x, int y, int w, int h, int ox, int oy) {
		// The clip limits drawing to the w by h box at x, y, and the image is shifted by ox, oy so
		// that part of it shows there; the clip is then reset to the whole screen.
		g.setClip(x, y, w, h);
		g.drawImage(img, x - ox, y - oy, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static final void drawFrame(Graphics g, int[] r) {
		drawFrame(g, r[0], r[1], r[2], r[3]);
	}

	public static final void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x47);
		// The fill starts 2 pixels in, and the innermost border, drawn afterwards, covers its
		// edge.
		g.fillRect(x + 2, y + 2, w - 3, h - 3);

		for(int i=0; i<frameColors.length; i++) {
			g.setColor(frameColors[i]);
			// Each border is inset by i on every side; because drawRect covers width plus one
			// pixels, w - 2i - 1 spans exactly w - 2i.
			g.drawRect(x + i, y + i, w - (i << 1) - 1, h - (i << 1) - 1);
		}
	}

	public static final void drawOutlinedText(Graphics g, String str, int x, int y, int anchor, int foreground, int background) {
		g.setColor(foreground);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.setColor(background);
		g.drawString(str, x, y, anchor);
	}

}
