/*
 * Draws an Image with a flip or rotation at one of two anchors by wrapping it in a fresh MIDP
 * Sprite and painting that onto the Graphics given at construction.
 */
package game.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**    
 *  精灵绘制工具类.
 */

public class SpriteDrawer {
	public static final int VALUE_2 = 2;
	public static final int VALUE_16384 = 16384;
	public static final int ANGLE_180 = 180;
	public static final int ANGLE_270 = 270;
	public static final int ANGLE_90 = 90;
	public static final int VALUE_1 = 1;
	public static final int VALUE_MINUS_1 = -1;
	public static final int VALUE_2_ALT = 2;
	public static final int VALUE_332=332;
	public static final int VALUE_4=4;
	public static final int VALUE_8=8;
	public static final int VALUE_8888=8888;
	public static final int VALUE_888=888;
	public static final int VALUE_1555=1555;
	public static final int VALUE_4444=4444;
	public static final int VALUE_444=444;
	public static final int VALUE_555=555;
	public static final int VALUE_565=565;
	private Graphics graphics;
	
	public SpriteDrawer(Graphics g){
		this.graphics = g;
}
	/** 绘制图片，目前仅支持中心对齐和底部居中对齐，其他按左上角绘制 */
	public void drawSprite(Image image, int x, int y, int type, int rotType) {
		// w and h are the offsets taken off the anchor point; for any other anchor they stay 0, so
		// the image's top-left sits at (x, y).
		int w = 0, h = 0;
		switch (type) {
		case Graphics.HCENTER | Graphics.VCENTER:
			// E.g. a 32x20 image centred at (100, 50) is placed at (84, 40).
			w = image.getWidth() >> 1;
			h = image.getHeight() >> 1;
			break;
		case Graphics.HCENTER | Graphics.BOTTOM:
			w = image.getWidth() >> 1;
			h = image.getHeight();
			break;
		}
		// A new Sprite is made per call; rotType goes straight to Sprite.setTransform and must be
		// one of the Sprite TRANS_ constants.
		Sprite s = new Sprite(image);
		s.setTransform(rotType);// 翻转图像
		s.setPosition(x - w, y - h);// 设置所画图片的位置
		s.paint(graphics);// 绘制图像
	}
	 
}
