package game.level;

import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Coin extends Sprite2 {
	/**
	 * Each of the four images is held for 3 updates in a 12-step loop.
	 */
	private static final int[] spinFrames = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3,
			3 };

	private int amount;

	private int frameIndex;

	private int horizontalSpeed;

	private int riseSpeed;

	public Coin(BattleScreen world, Image[] images, int flag, int amount, int x,
			int y) {
		super(world, images, flag);
		super.setLayer(Graphics.HCENTER | Graphics.VCENTER);
		this.horizontalSpeed = 2 + MathUtil.randomInt(3);
		this.riseSpeed = 4 + MathUtil.randomInt(8);
		this.facing = MathUtil.randomInt(2);
		// Starts lifted by riseSpeed.
		this.setScroll(x, y - riseSpeed);
		this.amount = amount;
		// The hit box is parked 10000 pixels up until landing, so nothing touches the coin while
		// it is in the air.
		hitBox.setBounds(this.getScrollX(), this.getScrollY() - 10000, 4, 4);
	}

	public int getAmount() {
		return this.amount;
	}

	public void update() {
		if (frameIndex < spinFrames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
		this.frame = spinFrames[frameIndex];
		// Y grows downward. riseSpeed falls by one each tick and turns negative, so the coin rises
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
