package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * A fading puff that drifts up one pixel per update across twelve slots, then hides; it never sets
 * itself harmful.
 */
public class Trail extends Effect {

	public Trail(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,1,1,2,2,3,3,4,4,5,5}, t);
	}

	public void update() {
		super.update();
		moveBy(0, -1);
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
		}
	}

}
