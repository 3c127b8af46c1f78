/*
 * Stationary breakable target built on Actor. The constructor picks a body kind (random 0 to 2
 * below level 3, otherwise 3) and sets health, body box and drop type. takeHit only subtracts
 * damage, with no facing change or knockback, and death hides the cannon and leaves a drop of
 * shotType.
 */
package game.level;

import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cannon extends Actor {
	private static final int[] healthLevels = { 25, 50, 75, 100 };

	private static final int[] bonusLevels = { 0, 0, 0, 3 };

	private static final int[] groupSizes = { 3, 3, 3, 3, 1 };

	/**
	 * One entry is drawn by random index, so repeated values weigh the odds: row 0 lists 0 at 16
	 * of its 23 indices.
	 */
	private static final int[][] spawnTables = {
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2,
					3 },
			{ 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					21, 21, 22, 22, 23, 23, 24, 25 },
			{ 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					21, 21, 22, 22, 23, 23, 24, 25 },
			{ 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					21, 21, 22, 22, 23, 23, 24, 25 }

	};
	private static final int[][] bodySizes = { { 31, 36 }, { 25, 20 },
			{ 50, 40 }, { 29, 48 } };

	private int cooldown;

	private int shotType;

	public Cannon(BattleScreen world, Image[] images, int x, int y, int level) {
		super(world, images, Sprite2.FLAG_ONE);
		int kind = (level < 3) ? MathUtil.randomInt(3) : 3;
		this.frame = kind;
		this.health = healthLevels[kind];
		this.setScroll(x, y);
		// The body box is half the listed size; for example, kind 2 gets 25 by 20, starting 20
		// above y.
		this.bodyBox.setBounds(x, y - (bodySizes[kind][1] >> 1),
				bodySizes[kind][0] >> 1, bodySizes[kind][1] >> 1);
		this.stunTimer = this.stunDuration;
		this.shotType = spawnTables[kind][MathUtil
				.randomInt(spawnTables[kind].length)];
	}

	public void takeHit(int damage, int sourceX, int knockdown) {
		if (stunTimer > 0)
			return;
		if (health < 0)
			return;
		this.health -= damage;
		world.spawnEffect(0, this.getScrollX(), this.getScrollY()
				- 32, 0);
		world.addDamageNumber(0, damage, getScrollX(), getScrollY() - 64);
		if (health > 0) {
			stunTimer = stunDuration;
		} else {
			this.die();
		}
	}

	public void die() {
		this.setVisible(false);
		world.addDrop(shotType, MathUtil.randomInt(2), this.getScrollX(), this
				.getScrollY()
				- 16);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
