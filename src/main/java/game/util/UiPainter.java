/*
 * Static drawing helpers for framed panels, arrows, buttons, outlined text and a white circle.
 * Four images are loaded once when the class initialises and are shared by every call. Methods
 * that clip reset the clip to the full GameCanvas screen afterwards, so a clip set by the caller
 * does not survive them.
 */
package game.util;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中UI绘制工具.
 */
public class UiPainter {
	private static Image frameImage;
	private static Image okImage;
	private static Image backImage;
	private static Image arrowImage;
	static {
		try {
			// Loads run in order, so a failure leaves that image and every later one null; the
			// error is only printed.
			frameImage = Image.createImage("/image/tool/frame.png");
			arrowImage = Image.createImage("/image/tool/arrow.png");
			okImage = Image.createImage("/image/ok.png");
			backImage = Image.createImage("/image/bk.png");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Border colours, outermost first; drawFrame draws one 1-pixel ring per entry.
	 */
	private static final int colors[] = { 0xffe384, 0x645123, 0x080200 };

	/** 以白色填充圆形，x,y为圆心 */
	public static final void fillCircle(final int x, final int y, final int radius) {
		// Draws on GameCanvas.backBuffer, not a caller-supplied Graphics. radius << 1 is the
		// diameter.
		GameCanvas.backBuffer.setColor(0xffffff);
		// fillArc takes the top-left of the bounding box, hence x - radius and y - radius.
		GameCanvas.backBuffer.fillArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
	}

	/** 绘制箭头 */
	public static final void drawArrow(final Graphics g, final int x, final int y, final int type) {
		// arrowImage holds 16x16 cells side by side; shifting it left by 16 * type shows cell
		// type, e.g. type 2 shows columns 32 to 47.
		g.setClip(x, y, 16, 16);
		g.drawImage(arrowImage, x - 16 * type, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/** 绘制backImage */
	public static final void drawBackButton(final Graphics g, final int x, final int y, final int anchor) {
		g.drawImage(backImage, x, y, anchor);
	}
	/** 裁剪绘制图片 */
	public static final void drawImageClipped(final Graphics g, final Image image,
			final int clipX, final int clipY, final int clipWidth, final int clipHeight, final int drawOffsetX,
			final int drawOffsetY) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		// Places the image so that its pixel (drawOffsetX, drawOffsetY) lands at (clipX, clipY);
		// only the clip-sized window shows.
		g.drawImage(image, clipX - drawOffsetX, clipY - drawOffsetY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	/** 绘制边框 */
	public static final void drawFrameArray(final Graphics g, final int frameRect[]) {
		drawFrame(g, frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
	}
	/** 绘制边框矩形边框，x,y,w,h */
	public static final void drawFrame(final Graphics g, int x, int y, int w, int h) {
		g.setColor(0x000047);
		// The background fill comes before the rings, so the rings paint over its edge.
		g.fillRect(x + 2, y + 2, w - 3, h - 3);
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			// Ring i is inset by i on each side: with x 0 and w 100, the rings span 0-99, 1-98 and
			// 2-97.
			g.drawRect(x + i, y + i, w - 2 * i - 1, h - 2 * i - 1);
		}
		// Each corner shows a 12x12 window of frameImage, with the image shifted so that a chosen
		// 12-pixel column band falls in it; e.g. the top-right window shows columns 12 to 23.
		g.setClip(x, y, 12, 12);
		g.drawImage(frameImage, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x + w - 12, y, 12, 12);
		g.drawImage(frameImage, x + w - 12 - 12, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x, y + h - 12, 12, 12);
		g.drawImage(frameImage, x - 12 - 12, y + h - 12, Graphics.TOP | Graphics.LEFT);
		g.setClip(x + w - 12, y + h - 12, 12, 12);
		g.drawImage(frameImage, x + w - 12 - 12 - 12, y + h - 12, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	/** 绘制okImage */
	public static final void drawOkButton(final Graphics g, final int x, final int y, final int anchor) {
		g.drawImage(okImage, x, y, anchor);
	}
	/** 绘制带描边文字 */
	public static final void drawOutlinedString(final Graphics g, final String s, final int x, final int y,
			final int anchor, final int backColor, final int color) {
		g.setColor(backColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		// Background copies go one pixel left, right, up and down, then the text in color on top;
		// g is left set to color.
		g.drawString(s, x, y, anchor);
	}
}
