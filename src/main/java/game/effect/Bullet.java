package game.effect;

import game.GameData;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Bullet extends Effect {

	public Bullet(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,1,2,3,4,5,6,7,8,9}, t);
		harmful = true;
		// slotValues[3] of 2 gives 30.
		reach = (1 + GameData.slotValues[3]) * 10;
	}

	public void update() {
		super.update();
		// Flies 8 pixels per update along its facing until it leaves the level.
		moveX(facing == 0 ? -8 : 8);
		hitBox.setBounds(getX(), getY(), 8, 8);
		if (getX() < 0 || getX() > world.getLevelWidth()) {
			setVisible(false);
		}
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
	}

	public void onFinish(){
		harmful = false;
	}
}
