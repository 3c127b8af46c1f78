/*
 * A straight projectile that slides 12 pixels per update toward its facing (left when facing is
 * 0), keeping an 8x6 hit box on its position, and hides after covering 320 pixels.
 */
package game.effect;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Beam extends Effect {

	private int phase;
	private int travel = 0;
	
	public Beam(BattleScreen b, Image[] i, int t, int x, int y){
		super(b, i, new int[]{0}, t);
		setLayer(3);
		setPosition(x, y);
		harmful = true;
		reach = 4;
	}

	public void update() {
		// travel runs 0, 12, … 312, so the beam moves 27 times and hides on the 28th update.
		if(travel < 320){
			travel+= 12;
			moveX(facing == 0 ? -12 : 12);
			hitBox.setBounds(getX(), getY(), 8, 6);
		}
		else {
			setVisible(false);
		}
	}
	
	public void setReach(int i){
		reach = i;
	}
	
	public void setBeamType(int i){
		phase = i;
	}
	
	public void onFinish(){
		harmful = false;
	}

}
