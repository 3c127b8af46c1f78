package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * A rising puff that climbs 4 pixels per update through fifteen slots, harmful with reach 5 and an
 * 8x8 hit box refreshed while it animates, then hides.
 */
public class Smoke extends Effect {

	public Smoke(BattleScreen b, Image[] i, int t) {
		super(b, i, new int[]{0,0,1,1,1,2,2,3,3,3,4,4,5,5,5}, t);
		reach = 5;
		setLayer(3);
		harmful = true;
	}

	public void update() {
		super.update();
		moveBy(0, -4);
		if (frameIndex < frames.length - 1) {
			frameIndex++;
			hitBox.setBounds(getX(), getY(),
				8, 8);
		} else {
			setVisible(false);
		}
	}

	public void onFinish() {
		harmful = false;
	}
}
