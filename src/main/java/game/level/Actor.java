/*
 * Runs a per-tick state machine for a fighting character. actionState picks a phase, setFrames
 * loads that phase's frame list, and update moves the actor, steps the frame index and copies the
 * current entry into the drawn frame. Input or AI calls walk, startAttack or nextAttack, while
 * takeHit switches the actor to stumble, dash or death. The phase methods read animations,
 * attackSequences, hitWindow, xOffsets, lungeDistances and hitDamages, so these must be set before
 * they run. stunTimer and knockbackForce fall by one on each update, so a hit's push and stun fade
 * over ticks.
 */
package game.level;

import game.GameCanvas;
import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends Sprite2 implements PhaseKinds {
	protected int actionState;

	public int attackPower;

	/**
	 * Combo position used by nextAttack; takeHit, startIdle and a walk from idle reset it to 0.
	 */
	protected int attackIndex;

	protected int currentAttack;

	protected int[][] attackSequences;

	protected int[] frameSequence;

	protected int frameIndex;

	protected int hitRange;

	/**
	 * Frame-index bounds, both exclusive: lunge movement, and Enemy damage, happen only while
	 * hitWindow[0] < frameIndex < hitWindow[1], and a new attack cannot start until frameIndex
	 * reaches hitWindow[1].
	 */
	protected int[] hitWindow;

	protected int[] hitDamages;

	protected int[][] animations;

	protected int[] lungeDistances;

	protected int[] xOffsets;

	public int health;

	public int maxHealth;

	protected int walkSpeed;

	public int cruiseSpeed;

	public int chaseSpeed;

	protected int stunDuration;

	protected int stunTimer;

	/**
	 * Push in pixels applied each tick in DASH and DIE, and roughly halved in STUMBLE; update
	 * lowers it by one per tick.
	 */
	protected int knockbackForce;

	/**
	 * Set by walk and cleared by update. If walk is not called again before the next update, WALK
	 * drops back to IDLE, so callers must call walk every tick to keep moving.
	 */
	protected boolean turnRequested;

	public Actor(BattleScreen world, Image[] images, int flag) {
		super(world, images, flag);
		super.setLayer(Graphics.BOTTOM | Graphics.HCENTER);
		this.frameSequence = new int[1];
		this.xOffsets = new int[1];
		this.hitWindow = new int[2];
	}

	public boolean isReady() {
		return stunTimer <= 0;
	}

	public void startAttack(int index) {
		if (actionState == DASH || actionState == STUMBLE)
			return;
		// An attack can be cancelled into another only once frameIndex has reached hitWindow[1];
		// dash and stumble block attacks entirely.
		if (actionState == LUNGE && frameIndex < hitWindow[1])
			return;
		actionState = LUNGE;
		if (attackIndex < attackSequences.length) {
			currentAttack = index;
			this.setFrames(attackSequences[index]);
			attackIndex = index + 1;
		}
	}

	public void nextAttack() {
		if (actionState == DASH || actionState == STUMBLE)
			return;
		if (actionState == LUNGE && frameIndex < hitWindow[1])
			return;
		actionState = LUNGE;
		if (attackIndex < attackSequences.length) {
			currentAttack = attackIndex;
			this.setFrames(attackSequences[attackIndex]);
			attackIndex++;
		}
	}

	public void takeHit(int damage, int sourceX, int knockdown) {
		if (health <= 0)
			return;
		this.attackIndex = 0;
		// Turns toward the attacker. A source at x 100 and this actor at x 140 gives LEFT, and the
		// knockback below then moves the actor right, away from the source.
		if (this.getScrollX() > sourceX) {
			this.setFacing(LEFT);
		} else {
			this.setFacing(RIGHT);
		}
		this.health -= damage;
		world.spawnEffect(0, this.getScrollX(), this.getScrollY()
				- 32, 0);
		world.addDamageNumber(0, damage, getScrollX(), getScrollY() - 32);
		if (health > 0) {
			// Knockdown picks the reaction. A value of 5 gives a 2-pixel push, stunTimer 4 and a
			// stumble. A value of 10 gives an immediate 10-pixel push, stunTimer 8 and a dash that
			// keeps sliding as knockbackForce decays.
			if (knockdown < 8) {
				this.knockbackForce = knockdown;
				this.stunTimer = Math.min(knockdown, 4);
				moveBy((this.facing == LEFT) ? 2 : -2, 0);
				this.setFrames(animations[Actor.STUMBLE]);
				this.actionState = Actor.STUMBLE;
			} else {
				this.knockbackForce = knockdown;
				this.stunTimer = Math.min(knockdown, 8);
				moveBy((facing == LEFT) ? knockdown : -knockdown, 0);
				this.startDash();
			}
		} else {
			this.die();
			this.knockbackForce = knockdown;
		}
	}

	public void die() {
		this.setFrames(animations[Actor.DIE]);
		this.actionState = Actor.DIE;
	}

	public void walk(int direction) {
		if (actionState == IDLE) {
			this.setFrames(animations[Actor.WALK]);
			this.attackIndex = 0;
		}
		if (actionState == IDLE || actionState == WALK) {
			this.setFacing(direction);
			this.turnRequested = true;
			this.actionState = Actor.WALK;
		}
	}

	public void startDash() {
		this.setFrames(animations[Actor.DASH]);
		this.actionState = Actor.DASH;
	}

	public void startIdle() {
		this.setFrames(animations[Actor.IDLE]);
		this.actionState = Actor.IDLE;
		this.attackIndex = 0;
	}

	public int rollDamage() {
		return attackPower + MathUtil.randomInt(attackPower >> 1);
	}

	public int currentHitDamage() {
		return hitDamages[currentAttack];
	}

	public int getHealth() {
		return health;
	}

	public int getFrameCount() {
		return frameSequence.length;
	}

	public void update() {
		switch (actionState) {
		case IDLE:
			advanceFrame();
			break;
		case WALK:
			if (turnRequested) {
				moveBy((facing == LEFT) ? -walkSpeed : walkSpeed, 0);
				advanceFrame();
			} else {
				startIdle();
			}
			turnRequested = false;
			break;
		case STUMBLE:
			moveBy((facing == LEFT) ? (knockbackForce >> 1) : -knockbackForce
					>> 1, 0);
			if (advanceFrame()) {
				startIdle();
			}
			break;
		case DASH:
			moveBy((facing == LEFT) ? knockbackForce : -knockbackForce, 0);
			if (advanceFrame()) {
				startIdle();
			}
			break;
		case DIE:
			moveBy((facing == LEFT) ? knockbackForce : -knockbackForce, 0);
			fadeOut();
			break;
		case LUNGE:
			lunge();
			break;
		}
		// Sequences hold image indices, so the drawn frame is looked up only after the phase logic
		// may have swapped the sequence with setFrames.
		this.frame = frameSequence[frameIndex];
		updateOffset();
		stunTimer = Math.max(0, stunTimer - 1);
		knockbackForce = Math.max(0, knockbackForce - 1);
	}

	/**
	 * Returns true when the sequence wraps. For length 3 the index goes 0, 1, 2 and then back to
	 * 0, returning true; a one-entry sequence wraps on every call.
	 */
	public boolean advanceFrame() {
		if (frameIndex < frameSequence.length - 1) {
			frameIndex++;
			return false;
		}
		frameIndex = 0;
		return true;
	}

	public void updateOffset() {
		offsetX = facing == RIGHT ? xOffsets[frame] : -xOffsets[frame];
	}

	protected void lunge() {
		if (frameIndex > hitWindow[0] && frameIndex < hitWindow[1]) {
			moveBy((facing == LEFT) ? -lungeDistances[currentAttack]
					: lungeDistances[currentAttack], 0);
		}
		if (advanceFrame()) {
			startIdle();
			this.attackIndex = 0;
		}
	}

	protected void fadeOut() {
		if (advanceFrame()) {
			setVisible(false);
		} else {
			// Until the last frame the body blinks, with enabled toggled on frameCount parity;
			// after the last frame the actor is hidden.
			if (GameCanvas.frameCount % 2 == 0) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	public void setFrames(int[] frames) {
		// frameIndex is reset so that an index left over from a longer sequence cannot run past
		// the new one's end.
		frameSequence = frames;
		frameIndex = 0;
	}
}
