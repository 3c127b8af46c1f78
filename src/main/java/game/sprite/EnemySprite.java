/*
 * An enemy whose AI phase is kept in state2, separately from Sprite's animation state. Idle waits
 * 30 frames and then picks a random facing to chase in. Chase walks for up to 30 frames, and
 * switches to attack once it is within 64 pixels of the hero's x. Attack steps toward the camera's
 * x until the hitboxes touch, then starts the attack animation. Damage lands only on the
 * animation's strike frame.
 */
package game.sprite;

import game.GameCanvas;
import game.scene.BattleScene;
import game.util.MathUtils;

import javax.microedition.lcdui.Image;

public class EnemySprite extends Sprite {
	private static final int STATE_IDLE = 0;
	private static final int STATE_CHASE = 1;
	private static final int STATE_ATTACK = 2;
	/**
	 * Rows are indexed by Sprite's state constants and hold one image index per animation frame;
	 * the six-entry attack row lets frame 4, the strike frame, be reached.
	 */
	private static final int[][] enemyFrames = {
		{ 0,0, 0, 1,1,1, },        // idle
		{ 0,0, 0, 1,1,1, },        // walk
		{ 2,2,2, 3,3, 3, },        // attack
		{ 0,0,0,0,0,0,0,0,},  // hurt
		{ 0,0,0,0,0,0,0,0,},  // dead
	};

	private int homeX = 0;
	private int homeY = 0;

	private int state2;
	private int stateTimer;

	public EnemySprite(BattleScene game, Image[] images) {
		super(game, images);

		setFrames(enemyFrames);
		hp = 100;
		attack = 10;

		// The timer starts at spawn, so the first idle wait counts from construction.
		stateTimer = GameCanvas.frameCount;
		setSpeed(2);
	}

	private void updateAi() {
		switch(state2) {

			case STATE_IDLE:
				if(GameCanvas.frameCount - stateTimer > 30) {
					state2 = STATE_CHASE;
					stateTimer = GameCanvas.frameCount;
					setFacing(MathUtils.nextRandom(2));
				}
				break;

			case STATE_CHASE:
				// x is clamped to at least 16 in Sprite.update, so this compares horizontal
				// distance to the hero.
				if(Math.abs(Math.abs(getX()) - Math.abs(getGame().getHero().getX())) < 64) {
					state2 = STATE_ATTACK;
					stateTimer = GameCanvas.frameCount;
					return;
				}

				turn(getFacing());

				if(GameCanvas.frameCount - stateTimer > 30) {
					state2 = STATE_IDLE;
					stateTimer = GameCanvas.frameCount;
				}
				break;

			case STATE_ATTACK:
				// When tryAttackPlayer returns true it has already started the attack.
				if(!tryAttackPlayer()) {
					if(getX() > getGame().getCameraX()) {
						setFacing(0);
					} else {
						setFacing(1);
					}

					turn(getFacing());
				} else {
					startAttack();
					state2 = STATE_IDLE;
					stateTimer = GameCanvas.frameCount;
				}
				break;
		}
	}

	private boolean tryAttackPlayer() {
		if(getGame().getHero().hitsSprite(this)) {
			startAttack();
			return true;
		} else {
			return false;
		}
	}

	public void update() {
		super.update();

		// Half-extents 5 by 19 around a centre 10 pixels above the feet, giving a 10x38 box.
		hitbox.setBounds(getX(), getY() - 10, 5, 19);

		if(isStrikeFrame()) {
			if(getGame().getHero().hitsSprite(this)) {
				getGame().getHero().takeDamage(this);
			}
		}

		updateAi();

	}

	public void setHome(int x, int y) {
		homeX = x;
		homeY = y;
	}

}
