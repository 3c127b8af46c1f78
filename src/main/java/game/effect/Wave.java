package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A falling drop whose step grows by one pixel each update. On reaching y 280 it hides and sprays
 * 4 plus randomInt(5) Shots.
 */
public class Wave extends Effect {

	private int timer = 0;
	
	public Wave(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,0,0}, t);
		setLayer(3);
		harmful = true;
		reach = 10;
	}

	public void update() {
		if(getY() >= 280){
			setVisible(false);
			int count = 4 + MathUtil.randomInt(5);
			for(int i=0;i<count;i++){
				// Shots start at the wave's x but at the fixed y 160, with type 1 and a random
				// facing each.
				Shot s = new Shot(world, world.getEffectImages(16), 1, getX(), 160,MathUtil.randomInt(2));
				world.addEffect(s);
			}
			return;
		}
		moveBy(0, timer);
		timer++;
		hitBox.setBounds(getX(), getY(), 12, 12);
	}
	
	public void paint(Graphics g){
		super.paint(g);
	}
	
	public void onFinish(){
		harmful = false;
	}
}
