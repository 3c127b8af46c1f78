/*
 * Adds a four-state AI to Actor for enemies. Per-kind tables select animations, boxes, speed and
 * stats. updateAi moves the state from IDLE through ALERT (patrol near home) and APPROACH (face
 * the player) to STRIKE (start an attack), and update repositions the boxes and damages the player
 * during the attack's hit window. Changes to any state other than IDLE wait out a per-kind
 * cooldown. Hits show the health bar for 16 paints, and death awards weapon experience and rolls
 * for coins or an item.
 */
package game.level;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.battle.BattleScreen;
import game.config.Balance;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Actor implements MonsterData {
	public static final int effectIds[] = { 20, 21, 22, 23, 24, 25, 25, 25, 25,
			0 };

	private static final int cooldowns[] = { 16, 16, 16, 16, 16, 8, 8, 8, 8, 8 };

	private static final int strikeChance[] = { 50, 50, 50, 50, 0, 100, 100,
			100, 100, 0 };

	private static final int attackRanges[] = { 100, 100, 100, 120, 0, 150,
			200, 250, 400, 400 };

	/**
	 * Row 0 is the reach for attack 0, and row 1 is the reach for attack 1 and for switching to
	 * STRIKE.
	 */
	private static final int ranges[][] = {
			{ 25, 25, 25, 35, 0, 50, 50, 150, 250, 400 },
			{ 100, 100, 100, 120, 0, 150, 200, 250, 400, 400 } };

	public static final int IDLE = 0, ALERT = 1, APPROACH = 2, STRIKE = 3;

	protected boolean active;

	protected BurstSpawner brain = new BurstSpawner(this);

	protected int homeX;

	protected int homeY;

	protected int aggroRange;

	protected int state;

	private long stateTime;

	protected int lane;

	private int flashTimer;

	protected int barOffsetY;

	protected int kind;

	public Enemy(BattleScreen world, Image[] images, int kind, int homeX,
			int homeY) {
		super(world, images, Sprite2.FLAG_ONE);
		this.homeX = homeX;
		this.homeY = homeY;
		this.setScroll(this.homeX, this.homeY);
		this.kind = kind;
		this.aggroRange = 50 + MathUtil.randomInt(50);
		this.xOffsets = xOffsetTable[kind];
		this.animations = animationTable[kind];
		this.attackSequences = attackSequenceTable[kind];
		this.hitWindow = hitWindowTable[kind];
		this.stunDuration = stunDurationTable[kind];
		this.walkSpeed = walkSpeedTable[kind];
		this.lungeDistances = lungeTable[kind];
		// Must follow the animations assignment, since walking from the idle phase loads
		// animations[WALK].
		this.walk(1);
		this.hitRange = hitRangeTable[kind];
		this.hitDamages = hitDamageTable[kind];
		hitBox.setBounds(hitBoxTable[kind][0][0], hitBoxTable[kind][0][1],
				hitBoxTable[kind][0][2], hitBoxTable[kind][0][3]);
		bodyBox
				.setBounds(bodyBoxTable[kind][0], bodyBoxTable[kind][1],
						bodyBoxTable[kind][2], bodyBoxTable[kind][3]);
		this.health = maxHealth = statTable[kind][0];
		this.chaseSpeed = this.cruiseSpeed = statTable[kind][1];
		this.attackPower = statTable[kind][2];
		this.barOffsetY = 2;
		this.active = true;
	}

	public void updateAi(Actor player) {
		if (!active)
			return;
		switch (state) {
		case IDLE:
			setState(ALERT);
			break;
		case ALERT:
			this.turnRequested = true;
			if (player.actionState == Actor.IDLE)
				this.walk(facing);
			if (player.actionState == Actor.STUMBLE) {
				setState(APPROACH);
			}
			switch (facing) {
			case LEFT:
				// Patrol turnaround: with homeX 200 and aggroRange 70, an enemy facing left at x
				// 129 gives 71 > 70, so it turns right.
				if (homeX - getScrollX() > aggroRange) {
					setFacing(RIGHT);
				}
				break;
			case RIGHT:
				if (getScrollX() - homeX > aggroRange) {
					setFacing(LEFT);
				}
				break;
			}
			if (Math.abs(getScrollX() - player.getScrollX()) < attackRanges[kind])
				setState(APPROACH);
			break;
		case APPROACH:
			// Only decides while standing or walking; an enemy mid-attack or mid-stumble stays in
			// APPROACH.
			switch (actionState) {
			case IDLE:
			case WALK:
				if (Math.abs(getScrollX() - player.getScrollX()) < ranges[1][kind]) {
					if (getScrollX() > player.getScrollX()) {
						setFacing(LEFT);
					} else {
						setFacing(RIGHT);
					}
					setState(STRIKE);
				} else {
					setState(IDLE);
				}
				break;
			}
			break;
		case STRIKE:
			switch (actionState) {
			case IDLE:
			case WALK:
				// Within ranges[0] the enemy uses attack 0, within ranges[1] it uses attack 1, and
				// otherwise it drops back to IDLE.
				if (MathUtil.randomInt(100) < strikeChance[kind]) {
					if (Math.abs(getScrollX() - player.getScrollX()) < ranges[0][kind]) {
						startAttack(0);
					} else if (Math.abs(getScrollX() - player.getScrollX()) < ranges[1][kind]) {
						startAttack(1);
					} else {
						setState(IDLE);
					}
				} else {
					setState(IDLE);
				}
				break;
			case LUNGE:
				// Returns to IDLE once the attack reaches its last frame.
				if (frameIndex >= getFrameCount() - 1)
					setState(IDLE);
				break;
			}
			break;
		}
	}

	public void startAttack(int kind) {
		super.startAttack(kind);
	}

	public void takeHit(int damage, int sourceX, int knockdown) {
		// Hits are ignored once health is down to zero, before the combo is counted.
		if (health <= 0)
			return;
		this.world.updateCombo(1);
		// Keeps the health bar on screen for the next 16 paint calls.
		this.flashTimer = 16;
		super.takeHit(damage, sourceX, knockdown);
	}

	public void die() {
		super.die();
		if(kind<5){
			// Weapon experience is kind+1 for kinds 0 to 4 and (kind+1)*5 above that, e.g. kind 2
			// gives 3 and kind 6 gives 35.
			GameData.weaponExp += (kind+1);
		}else {
			GameData.weaponExp += ((kind+1)*5);
		}
		// thresholds[weaponLevel] is read before the weaponLevel<6 test, and the level rises by at
		// most one per death and stops at 6.
		if(GameData.weaponExp>=Balance.thresholds[GameData.weaponLevel]&&GameData.weaponLevel<6){
			GameData.weaponLevel++;
		}
		
		System.out.println(GameData.weaponExp);
		if(kind<5){
			// A roll under 10 drops the kind's item from effectIds. Otherwise 1 + randomInt(5)
			// coins appear, each worth 2*(kind+1) plus a random bonus; for example, kind 1 coins
			// start at 4.
			int dropNum = 1+MathUtil.randomInt(5);
			int drop = MathUtil.randomInt(100);
			if(drop<10){
				world.addDrop(effectIds[kind],MathUtil.randomInt(2),getScrollX(), getScrollY() - 16);
			}else{
				for(int i=0;i<dropNum;i++){
					world.addCoin(2*(kind+1)+MathUtil.randomInt(3), getScrollX(),
						getScrollY() - 16);
				}
			}
		}
	}

	/**
	 * Entering IDLE is immediate, while any other state is applied only when more than
	 * cooldowns[kind] frames have passed since the last change. With cooldown 16 and a change at
	 * frame 100, a request at frame 116 is dropped and one at frame 117 succeeds.
	 */
	private void setState(int state) {
		if (state == 0) {
			this.state = state;
			stateTime = GameCanvas.frameCount;
		} else if (GameCanvas.frameCount - stateTime > cooldowns[kind]) {
			this.state = state;
			stateTime = GameCanvas.frameCount;
		}
	}

	public void drawHealthBar(Graphics g) {
		g.setColor(0xffa726);
		// The outline is 44 wide, starting 27 left of the sprite; the fill starts 2 inside it and
		// is at most 40 wide.
		g.drawRoundRect(this.getScrollX() - 27 - world.getCameraX(), this
				.getScrollY()
				- world.getCameraY() + this.barOffsetY - 2, 44, 4, 4, 4);
		g.setColor(0xfe3919);
		g.fillRect(this.getScrollX() - 25 - world.getCameraX(), this
				.getScrollY()
				- world.getCameraY() + this.barOffsetY, this.healthWidth(40), 1);
	}

	public int healthWidth(int maxGauge) {
		// Integer scaling; for example, health 30 of 60 with gauge 40 gives 20 pixels.
		return this.health * maxGauge / this.maxHealth;
	}

	public void update() {
		super.update();
		brain.update();
		// Inactive enemies still animate and run brain, but they skip box updates and attacks.
		if (!active)
			return;
		// The attack box follows currentAttack's row, with its x offset mirrored by facing.
		hitBox
				.setBounds(
						this.getScrollX()
								+ (facing == Sprite2.RIGHT ? hitBoxTable[kind][currentAttack][0]
										: -hitBoxTable[kind][currentAttack][0]),
						this.getScrollY() + hitBoxTable[kind][currentAttack][1],
						hitBoxTable[kind][currentAttack][2],
						hitBoxTable[kind][currentAttack][3]);
		bodyBox.setPosition(this.getScrollX() - bodyBoxTable[kind][0], this
				.getScrollY()
				+ bodyBoxTable[kind][1]);
		if (actionState == LUNGE) {
			if (this.world.isPaused())
				return;
			// Damage is applied on every update inside the window while the collision check
			// passes, with currentHitDamage passed as takeHit's knockdown argument.
			if (frameIndex > hitWindow[0] && frameIndex < hitWindow[1]) {
				Player2 player = world.getPlayer();
				if (player.isVisible() && player.collidesWith(this)) {
					player.takeHit(this.rollDamage(), this.getScrollX(),
							this.currentHitDamage());
				}
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (this.flashTimer > 0) {
			this.drawHealthBar(g);
			this.flashTimer--;
		}
	}
}
