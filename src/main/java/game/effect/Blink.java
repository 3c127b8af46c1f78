/*
 * A one-shot animation over eight update slots and three images that hides itself at the last
 * slot; it has no hit box or movement.
 */
package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Blink extends Effect {

	public Blink(BattleScreen b, Image[] i, int t) {
		super(b, i, new int[]{0,0,1,1,2,2,0,0}, t);
	}

	public void update() {
		super.update();
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
		}
	}
}
