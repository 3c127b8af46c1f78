/*
 * Breakable drop box; frame 1 marks it opened, after which collidesWith reports no contact. burst
 * opens it and rolls once per dropChances index, adding a drop of item type i when the roll is
 * below dropChances[i].
 */
package game.level;

import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Spawner extends Sprite2 {
	private static final int[] dropChances = { 75, 50, 25, 5, 0, 0, 0,
		0,0, 0,40, 35, 30, 25, 20,5, 0,0,0, 0,50, 45, 40, 35,30, 25,5,0,0,0 };

	public Spawner(BattleScreen world, Image[] images, int x, int y) {
		super(world, images, Sprite2.FLAG_NONE);
		this.setScroll(x, y);
		this.frame = 0;
		this.bodyBox.setBounds(x, y - 16, 16, 16);
		super.setLayer(Graphics.BOTTOM | Graphics.HCENTER);
	}

	public boolean collidesWith(Sprite2 sprite) {
		if (this.frame == 1)
			return false;
		// Contact is horizontal only: being within 32 pixels on x counts, whatever the y.
		if (Math.abs(this.getScrollX() - sprite.getScrollX()) < 32)
			return true;
		return false;
	}

	public void burst() {
		this.frame = 1;
		for (int i = 0; i < dropChances.length; i++) {
			if (MathUtil.randomInt(100) < dropChances[i]) {
				world.addDrop(i, MathUtil.randomInt(2),
						this.getScrollX(), this.getScrollY() - 16);
			}
		}
	}
}
