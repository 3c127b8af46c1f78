/*
 * A shard flung outward along a random angle, leaving a Trail and moving its 8x8 hit box each
 * update until it has travelled 128 pixels.
 */
package game.effect;

import game.GameData;
import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

public class Debris extends Effect {

	private int angle;
	private int travel = 0;
	private int speed = MathUtil.randomInt(4);
	private int step = 8 + MathUtil.randomInt(4);
	
	public Debris(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,1,2,3}, t);
		travel = 0;
		angle = MathUtil.randomInt(360);
		harmful = true;
		reach = (1 + GameData.slotValues[5]) * 5;
	}

	public void update() {
		super.update();
		// With step 8, travel runs 0, 8, … 120, giving 16 updates; with step 11 it gives 12.
		if(travel < 128){
			// The product is shifted right by 10, dividing it by 1024; the trail and hit box sit
			// at the position minus these offsets.
			offsetX = (travel * MathUtil.cos(angle)) >> 10;
			offsetY = (travel * MathUtil.sin(angle)) >> 10;
			travel += step;
			Trail trial = new Trail(world, world.getEffectImages(11), 0);
			trial.setPosition(getX() - offsetX, getY() - offsetY);
			world.addEffect(trial);
			hitBox.setBounds(getX() - offsetX, getY() - offsetY, 8, 8);
		}
		else {
			setVisible(false);
		}
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
	}
	
	public void onFinish(){
		setVisible(false);
	}
}
