package game.effect;

import game.battle.BattleScreen;
import game.level.Sprite2;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

/**
 * Base for battle effects. A frame map turns frameIndex into the image frame, and subclasses call
 * update() here first and advance frameIndex afterwards, so each update shows the slot picked by
 * the previous one.
 */
public class Effect extends Sprite2 implements EffectConstants {

	protected int[] frames;	//frame animation map
	protected int frameIndex;
	protected boolean harmful;
	protected int reach;
	protected int lifeSpan;
	
	
	public Effect(BattleScreen b, Image[] i, int[] f, int t){
		super(b, i, t);
		frames = f;
		setLayer(3);
	}
	
	public int rollReach(){ //reach plus a random share of up to half of it
		// e.g. reach 20 adds MathUtil.randomInt(10).
		return reach + MathUtil.randomInt(reach >> 1);
	}
	
	public int getLifeSpan(){
		return lifeSpan;
	}
	
	public boolean isHarmful(){
		return harmful;
	}
	
	public void update(){
		frame = frames[frameIndex];
	}
	
	public void setReach(int i){
		reach = i;
	}
	
	/**
	 * Does nothing here; subclasses override it to stop doing harm or to hide.
	 */
	public void onFinish(){
	}
}
