package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

/**
 * Drops by a shrinking amount: rounds pixels per update, starting at 5 and one less each time the
 * eight-slot cycle wraps. It hides once rounds falls below zero, after the sixth wrap.
 */
public class Ring extends Effect {

	private int rounds = 5;
	
	public Ring(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,1,1,2,2,3,3}, t);
		frameIndex = MathUtil.randomInt(8);
	}

	public void update() {
		super.update();
		moveBy(0, rounds);
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
			rounds--;
		}
		if(rounds < 0){
			setVisible(false);
		}
	}

}
