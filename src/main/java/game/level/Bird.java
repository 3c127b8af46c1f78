package game.level;

import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bird extends Sprite2 {
	/**
	 * Each of the four images is held for 3 updates in a 12-step loop.
	 */
	private static final int[] flapFrames = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3,
			3 };

	private int kind;

	private int frameIndex;

	private int horizontalSpeed;

	private int riseSpeed;

	public Bird(BattleScreen world, Image[] images, int flag, int kind, int x,
			int y) {
		super(world, images, flag);
		super.setLayer(Graphics.HCENTER | Graphics.VCENTER);
		this.horizontalSpeed = 2 + MathUtil.randomInt(3);
		this.riseSpeed = 4 + MathUtil.randomInt(8);
		this.facing = MathUtil.randomInt(2);
		// Starts lifted by riseSpeed.
		this.setScroll(x, y - riseSpeed);
		this.kind = kind;
		// The hit box is parked 10000 pixels up until landing, so nothing touches the bird while
		// it is in the air.
		hitBox.setBounds(this.getScrollX(), this.getScrollY() - 10000, 4, 4);
	}

	public int getKind() {
		return this.kind;
	}

	public void update() {
		if (frameIndex < flapFrames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
		this.frame = flapFrames[frameIndex];
		// Y grows downward. riseSpeed falls by one each tick and turns negative, so the bird rises
		// and then drops until clamped at 272.
		if (getScrollY() < 272) {
			moveBy(
					(facing == LEFT) ? -horizontalSpeed
							: horizontalSpeed, -riseSpeed);
			riseSpeed--;
		} else {
			setScrollY(272);
			this.setHitBoxPosition(this.getScrollX(),this.getScrollY());
		}
	}
}
