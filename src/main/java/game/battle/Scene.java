/*
 * Base class for game scenes: subclasses supply load, enter, update, paint and unload, and inherit
 * camera coordinates, a screen-shake counter, key queries, resource loaders and header drawing.
 * Every key query forwards one key constant and the caller's consume flag to the shared
 * GameCanvas. addShake or setShake raise the shake counter. tick turns it into a vertical canvas
 * offset and lowers it every second frame. Images come from /image/ and text from /txt/ on the
 * classpath; when a read fails, the loaders print the exception and return null.
 */
package game.battle;

import game.GameCanvas;
import game.util.UiPainter;
import game.config.GameConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏场景基类.
 */

public abstract class Scene implements GameConstants {
	/**
	 * Shared canvas: key state, the shake offset and the screen size used by drawHeader all go
	 * through it.
	 */
	protected GameCanvas canvas;
	/**
	 * The camera position is read through the getters below and set by subclasses; state is left
	 * to subclasses.
	 */
	protected int cameraX, cameraY, state;
	/**
	 * Shake strength; tick uses it as the vertical offset and lowers it by one every second
	 * frame.
	 */
	private int shakeAmount;// 震动

	public Scene(final GameCanvas canvas) {
		this.canvas = canvas;
	}
	/**
	 * Accumulates: two calls with 3 give a shake of 6, which tick runs down over about twelve
	 * frames.
	 */
	public void addShake(final int amount) {
		shakeAmount += amount;
	}
	/** 释放场景资源 */
	public abstract void unload();

	/** 游戏顶栏与底栏绘制 */
	public final void drawHeader(final Graphics g, final String title, final String position) {
		// Two panels whose rectangles come from layoutRects are drawn first, so the text below
		// lands on top of them.
		UiPainter.drawFrameArray(g, layoutRects[0]);
		UiPainter.drawFrameArray(g, layoutRects[1]);
		// 设置绘制文字的颜色
		g.setColor(0xffffff);
		// Title bottom-left and position bottom-right, each 8 px from its side and 5 px above the
		// screen bottom.
		g.drawString(title, 8, canvas.screenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(position, canvas.screenWidth - 8, canvas.screenHeight - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}

	/** 获取摄像机的x坐标 */
	public int getCameraX() {
		return cameraX;
	}

	/** 获取摄像机的y坐标 */
	public int getCameraY() {
		return cameraY;
	}

	/** 资源载入后进入场景 */
	public abstract void enter();

	/** 清理按键缓存 */
	protected boolean checkInput() {
		// Delegates to the canvas and passes its result through unchanged.
		return canvas.clearKeys();
	}

	/** 检测下键的状态 */
	protected boolean isDownHeld(final boolean consume) {
		// Each key check passes one single-bit mask to consumeKey and returns its result.
		return canvas.consumeKey(KEY_DOWN, consume);
	}

	/** 检测确认键的状态 */
	protected boolean isFireHeld(final boolean consume) {
		return canvas.consumeKey(KEY_FIRE, consume);
	}

	/** 检测左键的状态 */
	protected boolean isLeftHeld(final boolean consume) {
		return canvas.consumeKey(KEY_LEFT, consume);
	}

	/** 检测数字键0的状态 */
	protected boolean isNum0Held(final boolean consume) {
		return canvas.consumeKey(KEY_0, consume);
	}

	/** 检测数字键1的状态 */
	protected boolean isNum1Held(final boolean consume) {
		return canvas.consumeKey(KEY_1, consume);
	}

	/** 检测数字键2的状态 */
	protected boolean isNum2Held(final boolean consume) {
		return canvas.consumeKey(KEY_2, consume);
	}

	/** 检测数字键3的状态 */
	protected boolean isNum3Held(final boolean consume) {
		return canvas.consumeKey(KEY_3, consume);
	}

	/** 检测数字键4的状态 */
	protected boolean isNum4Held(final boolean consume) {
		return canvas.consumeKey(KEY_4, consume);
	}

	/** 检测数字键5的状态 */
	protected boolean isNum5Held(final boolean consume) {
		return canvas.consumeKey(KEY_5, consume);
	}

	/** 检测数字键6的状态 */
	protected boolean isNum6Held(final boolean consume) {
		return canvas.consumeKey(KEY_6, consume);
	}

	/** 检测数字键7的状态 */
	protected boolean isNum7Held(final boolean consume) {
		return canvas.consumeKey(KEY_7, consume);
	}

	/** 检测数字键8的状态 */
	protected boolean isNum8Held(final boolean consume) {
		return canvas.consumeKey(KEY_8, consume);
	}

	/** 检测数字键9的状态 */
	protected boolean isNum9Held(final boolean consume) {
		return canvas.consumeKey(KEY_9, consume);
	}

	/** 逻辑处理 */
	public abstract void update();

	/** 检测右键的状态 */
	protected boolean isRightHeld(final boolean consume) {
		return canvas.consumeKey(KEY_RIGHT, consume);
	}

	/** 检测左软键的状态 */
	protected boolean isLeftSoftHeld(final boolean consume) {
		return canvas.consumeKey(KEY_SOFT_LEFT, consume);
	}

	/** 检测右软键的状态 */
	protected boolean isRightSoftHeld(final boolean consume) {
		return canvas.consumeKey(KEY_SOFT_RIGHT, consume);
	}

	/** 检测上键的状态 */
	protected boolean isUpHeld(final boolean consume) {
		return canvas.consumeKey(KEY_UP, consume);
	}

	/** 加载单张图片 */
	public static final Image loadImage(final String name) {
		// Loads /image/<name>.png; any failure is printed and null is returned, so callers must
		// check before drawing.
		Image image = null;
		try {
			image = Image.createImage("/image/" + name + ".png");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/** 加载图片 */
	public static final Image[] loadImages(final String name, final int num) {
		// Loads name0.png up to name(num-1).png, e.g. ("hero", 3) reads hero0, hero1 and hero2.
		// The array is made before the try, so a negative num throws, and num 0 gives an empty
		// array. One failed image discards the others and returns null.
		final Image[] images = new Image[num];
		try {
			for (int i = 0; i < num; i++) {
				images[i] = Image.createImage("/image/" + name + i + ".png");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return images;
	}

	/**
	 * 加载/txt/目录下的txt文本,以UTF-8解码
	 * 
	 * @param name
	 */
	protected final String readText(final String name) {
		// Stays null when the resource is missing or cannot be read or decoded; the error is
		// printed, not thrown.
		String content = null;
		// A missing resource gives null here, the first read throws, and the method returns null.
		final InputStream is = this.getClass().getResourceAsStream("/txt/" + name + ".txt");// 内部资源
		try {
			final DataInputStream dis = new DataInputStream(is);
			// Read in blocks to the end: the stream cannot be rewound, and one read may return
			// only part of the data.
			final ByteArrayOutputStream data = new ByteArrayOutputStream();
			final byte[] block = new byte[512];
			for (int n = dis.read(block); n != -1; n = dis.read(block)) {
				data.write(block, 0, n);
			}
			// Decoding the whole buffer at once keeps UTF-8 characters intact even when they were
			// split across 512-byte blocks.
			content = new String(data.toByteArray(), "UTF-8");
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream on success and on failure; the null check
			// covers a missing resource, and close errors are ignored.
			try {
				if (is != null)
					is.close();
			} catch (final Exception e) {
			}
		}
		return content;
	}

	/** 逻辑计算，默认处理屏幕震动 */
	public void tick() {
		// While shake is positive, even frames push the canvas down by shakeAmount and odd frames
		// pull it up by the same amount, then lower it. From 2 the offsets run +2, -2, +1, -1, and
		// after that no offset is set.
		if (shakeAmount > 0) {
			if (GameCanvas.frameCount % 2 == 0) {
				canvas.setOffset(0, shakeAmount);
			} else {
				canvas.setOffset(0, -shakeAmount);
				shakeAmount--;
			}
		}
	}

	/** 加载场景资源 */
	public abstract void load();

	/** 绘制函数 */
	public abstract void paint(Graphics g);

	public void setShake(final int amount) {
		// Only raises the shake: with 5 pending, setShake(3) leaves 5 and setShake(8) makes it 8.
		if (shakeAmount < amount) {
			shakeAmount = amount;
		}
	}

	/** 按固定字符数将文本分割为多行 */
	protected final String[] splitText(final String content, final int widthChar) {
		String[] lines = null;
		try {
			// 计算行数
			int length = content.length();
			// Ceiling division: 10 chars at width 4 give 2 lines plus 1 for the remainder, slices
			// [0,4), [4,8) and [8,10); Math.min trims the last slice.
			int lineNum = length / widthChar;
			if ((length % widthChar) != 0) {
				lineNum += 1;
			}
			// 保存每个行
			lines = new String[lineNum];
			// 截取字符串
			for (int i = 0; i < lineNum; i++) {
				lines[i] = content.substring(i * widthChar, Math.min(length, (i + 1) * widthChar));
			}
		} catch (final Exception e) {
			// A null content or a widthChar of 0 lands here and null is returned; an empty string
			// gives an empty array.
			e.printStackTrace();
		}
		return lines;

	}
}
