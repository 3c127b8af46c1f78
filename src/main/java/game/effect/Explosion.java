/*
 * A falling bomb that drifts two pixels diagonally per update while puffing smoke Trails. On
 * reaching y 246 it strikes each living enemy of another type that its 35x35 box overlaps, then
 * hides, shakes the screen and scatters 16 Debris.
 */
package game.effect;

import game.GameData;
import game.battle.BattleScreen;
import game.level.Enemy;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

public class Explosion extends Effect {

	public Explosion(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,0,1,1,1,2,2,2,1,1,1}, t);
		reach = (1 + GameData.slotValues[5]) * 100;
	}

	public void update() {
		super.update();
		Trail s = new Trail(world, world.getEffectImages(2), 0);
		// Puffs land anywhere in a 48-pixel square around the bomb, pushed 8 pixels by facing and
		// 8 pixels up.
		s.setPosition(getX() - 24 + MathUtil.randomInt(48) + (facing == 0 ? -8 : 8),
				getY() - 24 + MathUtil.randomInt(48) - 8);
		world.addEffect(s);
		if(getY() >= 246){
			hitBox.setBounds(getX(), getY(), 35, 35);
			Enemy[] enemies = world.getEnemies();
			for(int i=0;i<world.getEnemies().length;i++){
				// Enemies that share the explosion's type, and enemies already at zero health, are
				// skipped.
				if(getType() != enemies[i].getType() && enemies[i].getHealth() > 0){
					if(enemies[i].collidesWith(this)){
						enemies[i].takeHit(rollReach(), getX(), getLifeSpan());
					}
				}
			}
			setVisible(false);
			world.setShake(8);
			for(int i=0;i<16;i++){
				Debris sp = new Debris(world, world.getEffectImages(12), getType());
				sp.setPosition(getX() - 24 + MathUtil.randomInt(48) + (facing == 0 ? -8 : 8),
						getY() - 24 + MathUtil.randomInt(48) - 8);
				world.addEffect(sp);
			}
		}
		switch(facing){
			case 0:
				moveBy(2, 2);
				break;
			case 1:
				moveBy(-2, 2);
				break;
		}
		// The clamp makes the next update reach the ground branch even when a step overshoots.
		if(getY() > 246){
			setY(246);
		}
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
	}

}
