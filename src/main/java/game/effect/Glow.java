package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * A 32x32 glow that plays twelve update slots and is harmful only when the advanced frameIndex is
 * even, so it hits on every other update.
 */
public class Glow extends Effect {

	public Glow(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,0,0,1,1,1,1,2,2,2,2}, t);
		setLayer(3);
		harmful = true;
		reach = 2;
	}

	public void update() {
		super.update();
		hitBox.setBounds(getX(), getY(), 32, 32);
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
		}
		if(frameIndex%2 == 0){
			harmful = true;
		}
		else {
			harmful = false;
		}
	}

}
