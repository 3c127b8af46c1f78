/*
 * Exit marker. paint draws images[direction] at its position, and getLabels returns the label pair
 * for that direction from the outbound or homeward table chosen by setHomeward. collidesWith
 * reports contact when a sprite is within 32 pixels horizontally, ignoring the hit boxes.
 */
package game.level;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Signpost extends Sprite2 {
	private static final String homeLabels[][] = { { "回村庄", "返回" },
			{ "回村庄", "返回" }, { "回村庄", "返回" }, { "回村庄", "返回" } };

	private static final String outboundLabels[][] = { { "往北走", "返回" },
			{ "往南走", "返回" }, { "往西走", "返回" }, { "往东走", "返回" } };

	private int direction;

	private String[][] labels;

	public Signpost(BattleScreen world, Image[] images, int direction, int x,
			int y) {
		super(world, images, Sprite2.FLAG_NONE);
		this.direction = direction;
		this.setScroll(x, y);
		this.labels = outboundLabels;
	}

	public void setHomeward(boolean value) {
		if (value) {
			this.labels = homeLabels;
		} else {
			this.labels = outboundLabels;
		}
	}

	public boolean collidesWith(Sprite2 sprite) {
		if (Math.abs(this.getScrollX() - sprite.getScrollX()) < 32)
			return true;
		return false;
	}

	public int getDirection() {
		return direction;
	}

	public String[] getLabels() {
		// Returns the shared table row itself, so changing the returned array changes the labels
		// for every signpost.
		return labels[direction];
	}

	public void paint(Graphics g) {
		g.drawImage(images[direction], getScrollX() - world.getCameraX(),
				getScrollY() - world.getCameraY(), Graphics.BOTTOM
						| Graphics.HCENTER);
	}
}
