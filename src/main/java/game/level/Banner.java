/*
 * Floating label placed in world coordinates. rise lifts it 4 pixels per call from 64 above the
 * screen bottom, and once it is at or above y 24 the next call hides it; paint offsets it by the
 * camera.
 */
package game.level;

import game.GameCanvas;
import game.util.UiPainter;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;

public class Banner {
	private BattleScreen world;

	private boolean visible;

	private String text;

	private int originX;

	private int riseY;

	public Banner(BattleScreen world, int x, String text) {
		this.world = world;
		this.originX = x;
		this.text = text;
		this.riseY = GameCanvas.screenHeight - 64;
		visible = true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void rise() {
		if (riseY > 24) {
			riseY -= 4;
		} else {
			visible = false;
		}
	}

	public void paint(Graphics g) {
		UiPainter.drawOutlinedString(g, text, this.originX
				- world.getCameraX(), this.riseY - world.getCameraY(),
				Graphics.HCENTER | Graphics.TOP, 0x3549c5, 0xfafafa);
	}
}
