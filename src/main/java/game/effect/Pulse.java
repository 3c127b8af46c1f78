/*
 * A falling shot like a bolt but without trails. It steps diagonally by 3 plus its random start
 * frame, and on reaching y 256 it hides, shakes the screen and leaves a Burst carrying its reach.
 */
package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

public class Pulse extends Effect {

	private int startFrame = MathUtil.randomInt(4);
	private int offset;
	
	public Pulse(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,1,2,3}, t);
		frameIndex = startFrame;
		offset = 3 + startFrame;
	}
	
	public void update() {
		super.update();
		if(getY() >= 256){
			setVisible(false);
			world.setShake(2);
			Burst b = new Burst(world, world.getEffectImages(10), getType());
			b.setPosition(getX(), 256);
			b.setReach(reach);
			world.addEffect(b);
		}
		switch(facing){
			case 0:
				moveBy(offset, offset);
				break;
			case 1:
				moveBy(-offset, offset);
				break;
		}
		// Clamping guarantees the ground branch on the next update.
		if(getY() > 256){
			setY(256);
		}
	}

}
