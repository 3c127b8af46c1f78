package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

/**
 * A particle that spirals into its position. Its radius shrinks each update while its angle turns
 * by 10, and offsets from cos and sin place it around the center until the radius is no longer
 * positive.
 */
public class Spiral extends Effect {

	private int angle;
	private int radius = 64 + MathUtil.randomInt(320);
	private int spinStep;
	private int tilt;
	
	public Spiral(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,1,1}, t);
		angle = MathUtil.randomInt(360);
	}

	public void update() {
		super.update();
		if(radius > 0){
			offsetX = radius * (MathUtil.cos(angle)) >> 10;
			offsetY = radius * (MathUtil.sin(angle)) >> 10;
			// The radius shrinks by a quarter with a floor of 2, e.g. 100, 75, 57, 43; the floor
			// makes sure the radius passes zero.
			radius -= Math.max(2, radius >> 2);
			angle += 10;
		}
		else {
			setVisible(false);
		}
		if(frameIndex < frames.length - 1){
			frameIndex++;
		}
		else {
			frameIndex = 0;
		}
	}

}
