/*
 * A short impact that stays harmful through eight update slots with a 16x16 hit box kept on its
 * position, then hides.
 */
package game.effect;

import game.GameData;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Burst extends Effect {

	public Burst(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,1,1,2,2,3,3}, t);
		harmful = true;
		hitBox.setBounds(0, 0, 16, 16);
		// Default reach; e.g. slotValues[5] of 2 gives 15. Bolt and Pulse overwrite it through
		// setReach after construction.
		reach = (1 + GameData.slotValues[5]) * 5;
	}

	public void update() {
		super.update();
		hitBox.setPosition(getX(), getY());
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
		}
	}
	
	public void onFinish(){
		harmful = false;
	}
}
