/*
 * A player sprite whose attack and hp are taken from SaveData when it is built. An attack cannot
 * be restarted while one is running. On the attack's strike frame it damages each living monster
 * whose hitbox overlaps its own.
 */
package game.sprite;

import game.SaveData;
import game.scene.BattleScene;

import javax.microedition.lcdui.Image;

public class HeroSprite extends Sprite {
	private static final int[][] walkFrames = {
		{ 0, 0, 0, 0 },  // idle
		{ 1, 1,2, 2,3, 3,4,4,              },  // walk
		{ 5,5,6,6,7,7,   },  // attack
		{ 0,0,0,0,0,0,0,0, },  // hurt
		{ 0,0,0,0,0,0,0,0, },  // dead
	};

	public HeroSprite(BattleScene game, Image[] images) {
		super(game, images);

		setSpeed(4);
		setFrames(walkFrames);
		attack = SaveData.getLimit();
		hp = SaveData.computeNext();
	}

	public void startAttack() {
		if(getState() != STATE_ATTACK) {
			super.startAttack();
		}
	}

	public void update() {
		super.update();

		// Half-extents 10 by 16, centred 16 pixels above the feet: a 20x32 box reaching down to
		// the feet.
		hitbox.setBounds(getX(), getY() - 16, 10, 16);

		if(isStrikeFrame()) {
			EnemySprite[] sprites = getGame().getMonsters();
			for(int i=0; i<sprites.length; i++) {
				if(sprites[i].hitsSprite(this)) {
					sprites[i].takeDamage(this);
				}
			}
		}
	}
}
