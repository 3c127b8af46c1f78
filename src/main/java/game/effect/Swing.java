package game.effect;

import game.GameCanvas;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * Rises faster and faster, with wobble growing on every other frameCount and the sprite moving up
 * by wobble, until wobble reaches 8; the hit box follows the sprite.
 */
public class Swing extends Effect {

	private int wobble = 0;
	
	public Swing(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,1,1}, t);
	}

	public void update() {
		super.update();
		if(wobble < 8){			
			if(GameCanvas.frameCount%2 == 0){
				wobble++;
			}
			moveBy(0, -wobble);
		}
		else {
			setVisible(false);
		}
		hitBox.setPosition(getX(), getY());
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
	}

}
