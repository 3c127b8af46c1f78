package game.effect;

import game.GameCanvas;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

/**
 * Hovers 32 pixels above the player and 16 pixels to its left or right, by facing, swaying with
 * drift for a set number of updates.
 */
public class Orbit extends Effect {

	private int drift;
	private int lifeTicks;
	
	public Orbit(BattleScreen b, Image[] i, int t, int l){
		super(b, i, new int[]{0,0,1,1,2,2,3,3}, t);
		lifeTicks = l;
	}

	public void update() {
		super.update();
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
		// Drift moves one way for four frameCount values and back for four, so it sways instead of
		// growing.
		if(GameCanvas.frameCount%8 >= 4){
			drift += facing == 0 ? -1 : 1;
		}
		else {
			drift += facing == 0 ? 1 : -1;
		}
		setX(world.getPlayer().getX() - 16 + (facing == 0 ? 0 : 32) + drift);
		setY(world.getPlayer().getY() - 32);
		// With l of 3 the counter falls to 0 over three updates, and the orb hides on the fourth.
		if(lifeTicks > 0){
			lifeTicks--;
		}
		else {
			setVisible(false);
		}
	}
}
