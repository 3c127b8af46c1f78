/*
 * Abstract base for every scene: it holds the canvas reference, a state number, the camera offsets
 * and a screen-shake counter. Subclasses supply load, enter, update, paint and unload, and they
 * may extend tick, which here only applies the shake through view.setOffset. Input helpers each
 * pass one fixed key code to view.consumeKey together with the caller's flag. The static and final
 * helpers read text and PNG resources from the classpath and report failure by returning null, not
 * by throwing.
 */
package game.scene;

import game.GameCanvas;
import game.config.GameConstants;
import game.util.DrawUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 场景基类
 */
public abstract class Scene implements GameConstants {
	protected GameCanvas view; // 视图对象

	public Scene(GameCanvas canvas) {
		view = canvas;
	}

	protected int state; // 场景状态

	protected int cameraX; // 左右摄像机
	protected int cameraY; // 上下摄像机

	/**
	 * The remaining shake amplitude in pixels, which also acts as the countdown for the shake.
	 */
	private int shakeFrames;

	// 设置抖屏效果
	public void setShake(int frames) {
		// 只在新的帧数更大时覆盖
		if (shakeFrames < frames) {
			shakeFrames = frames;
		}
	}

	// 添加抖屏效果
	public void addShake(int frames) {
		// 在当前帧数上累加
		shakeFrames += frames;
	}

	// 加载场景资源
	public abstract void load();

	// 进入此场景时
	public abstract void enter();

	// 逻辑处理
	public abstract void update();

	public final void drawSoftKeys(Graphics g, String leftBtn, String rightBtn) {
		// layoutRects[0] and layoutRects[1] give the frames for the left and right soft keys; the
		// labels sit 8 pixels in from each side and 4 pixels above the bottom.
		DrawUtils.drawFrame(g, layoutRects[0]);
		DrawUtils.drawFrame(g, layoutRects[1]);

		g.setColor(0x00ffffff);
		g.drawString(leftBtn, 8, GameCanvas.screenHeight - 4, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(rightBtn, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 4, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public int getCameraX() {
		return cameraX;
	}

	public int getCameraY() {
		return cameraY;
	}

	// 绘图处理
	public abstract void paint(Graphics g);

	// 释放场景资源
	public abstract void unload();

	// 逻辑计算
	public void tick() {
		// Offsets alternate +n on even frameCount and -n on odd, and decrease only on odd frames:
		// a shake of 2 gives +2, -2, +1, -1 and then stops.
		if (shakeFrames > 0) {
			if ((GameCanvas.frameCount & 1) == 0) {
				view.setOffset(0, shakeFrames);
			} else {
				view.setOffset(0, -shakeFrames);
				shakeFrames--;
			}
		}
	}

	protected final String[] splitText(String txt, int width) {
		String[] strs = null;
		try {
			int begin = 0;
			int end = 0;
			int textLength = txt.length();
			// Ceiling division: length 10 with width 4 gives 2 rows plus 1 for the remainder,
			// which yields "0-4", "4-8" and "8-10".
			int textRows = textLength / width;

			if (textLength % width != 0) {
				textRows++;
			}

			strs = new String[textRows];

			for (int m = 0; m < textRows; m++) {
				begin = m * width;
				end = Math.min(textLength, begin + width);
				strs[m] = txt.substring(begin, end);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	protected final String readText(String path) {
		String txt = null;
		// getResourceAsStream returns null for a missing resource; the read then fails inside the
		// try and the method returns null.
		InputStream dis = getClass().getResourceAsStream("/txt/" + path + ".txt");
		try {
			DataInputStream in = new DataInputStream(dis);
			// 分块读到末尾：资源流不能回退，一次读取也可能只读到部分内容
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] block = new byte[512];
			for (int n = in.read(block); n != -1; n = in.read(block)) {
				buf.write(block, 0, n);
			}
			txt = new String(buf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null)
					dis.close();
			} catch (Exception e) {
			}
		}
		return txt;
	}
	
	protected boolean isDownHeld(boolean autoReset) {
		// Every key helper below passes a distinct power-of-two code and forwards the flag
		// unchanged.
		return view.consumeKey(2048, autoReset);
	}

	protected boolean isLeftHeld(boolean autoReset) {
		return view.consumeKey(4096, autoReset);
	}

	protected boolean isRightHeld(boolean autoReset) {
		return view.consumeKey(256, autoReset);
	}

	protected boolean isUpHeld(boolean autoReset) {
		return view.consumeKey(4, autoReset);
	}
	
	protected boolean isStartHeld(boolean autoReset) {
		return view.consumeKey(131072, autoReset);
	}
	
	protected boolean isCancelHeld(boolean autoReset) {
		return view.consumeKey(262144, autoReset);
	}
	
	protected boolean isAnyKeyPressed() {
		// Takes no flag and returns whatever view.clearKeys reports.
		return view.clearKeys();
	}
	
	protected boolean isSelectHeld(boolean autoReset) {
		return view.consumeKey(16384, autoReset);
	}

	protected boolean isAltHeld(boolean autoReset) {
		return view.consumeKey(8, autoReset);
	}
	
	protected boolean isPauseHeld(boolean autoReset) {
		return view.consumeKey(2, autoReset);
	}
	
	protected boolean isMenuHeld(boolean autoReset) {
		return view.consumeKey(1, autoReset);
	}
	
	protected boolean isAlt2Held(boolean autoReset) {
		return view.consumeKey(64, autoReset);
	}
	
	protected boolean isAlt3Held(boolean autoReset) {
		return view.consumeKey(128, autoReset);
	}
	
	protected boolean isFireHeld(boolean autoReset) {
		return view.consumeKey(32, autoReset);
	}

	protected boolean isLeftAltHeld(boolean autoReset) {
		return view.consumeKey(1024, autoReset);
	}
	
	protected boolean isRightAltHeld(boolean autoReset) {
		return view.consumeKey(8192, autoReset);
	}
	
	protected boolean isAlt4Held(boolean autoReset) {
		return view.consumeKey(512, autoReset);
	}
	
	protected boolean isActionHeld(boolean autoReset) {
		return view.consumeKey(16, autoReset);
	}

	/**
	 * Resolves key to /image/<key>.png and returns null if it cannot be created.
	 */
	public static final Image loadImage(String key) {
		Image img = null;
		try {
			img = Image.createImage("/image/" + key + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * The index is appended to the key, so ("hero/hero", 8) reads hero0.png through hero7.png; a
	 * failure on any one of them discards all and returns null.
	 */
	public static final Image[] loadImages(String key, int num) {
		Image[] images = new Image[num];
		try {
			for (int m = 0; m < images.length; m++) {
				images[m] = Image.createImage("/image/" + key + m + ".png");
			}
			return images;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
