package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * A tiny 4x2 spark that flickers through sixteen update slots and is harmful only when the
 * advanced frameIndex is a multiple of four, which is one update in four.
 */
public class Shimmer extends Effect {

	public Shimmer(BattleScreen b, Image[] i, int t, int x, int y){
		super(b, i, new int[]{0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1}, t);
		setLayer(3);
		setPosition(x, y);
		harmful = true;
		reach = 10;
	}

	public void update() {
		super.update();
		hitBox.setBounds(getX(), getY(),
				4, 2);
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
		}
		if(frameIndex%4 == 0){
			harmful = true;
		}
		else {
			harmful = false;
		}
	}

}
