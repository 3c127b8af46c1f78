/*
 * A tall 8x84 strike that animates through twelve update slots with its hit box following it, then
 * hides.
 */
package game.effect;

import game.GameData;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Flash extends Effect {

	private int holdTicks = 0;
	
	public Flash(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,0,1,1,1,2,2,2,1,1,1}, t);
		hitBox.setBounds(0, 0, 8, 84);
		harmful = true;
		holdTicks = 3;
		reach = (1 + GameData.slotValues[4]) * 15;
	}

	public void update() {
		super.update();
		hitBox.setPosition(getX(), getY());
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			setVisible(false);
			frameIndex = 0;
		}
	}
	
	public void onFinish(){
		// It stays harmful through the first three onFinish calls; the fourth call clears harmful.
		if(holdTicks > 0){
			holdTicks--;
		}
		else {
			harmful = false;
		}
	}
}
