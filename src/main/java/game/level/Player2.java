/*
 * Implements the player on top of Actor. The constructor copies animation, hit-box and damage
 * tables from Tuning, sets health from GameData.score and sizes a special meter by difficulty.
 * update advances whichever mode actionState selects. Ground attacks chain through
 * GameData.slotLevels via startSkill, and an airborne nextAttack queues a flash attack.
 * triggerSpecial hands control to a WaveSpawner and a qualifying startSkill to a SkillController;
 * update polls both each frame, and once one finishes the player idles and the world unpauses.
 */
package game.level;

import game.GameData;
import game.util.MathUtil;
import game.battle.BattleScreen;
import game.config.Balance;
import game.effect.Bullet;
import game.effect.Ring;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player2 extends Actor implements Tuning {

    private SkillController skill;

    /**
     * Meter capacity per GameData.difficulty, stored as cruiseSpeed; chaseSpeed refills toward it
     * by 1 per update, so at difficulty 1 an empty meter takes 150 updates.
     */
    private static final int[] distances = {
        300, 150, 800, 1200, 1200, 2400
    };
    /**
     * Slot order that hasFullSequence demands before startSkill can launch the combo skill.
     */
    private static final int[] expectedOrder = {
        1, 0, 2, 3, 4, 5
    };

    /**
     * While above zero, whole hits are absorbed, each reducing this by its damage.
     */
    private int shieldHits;
    /**
     * Updates left before nextAttack is accepted again; set to 8 when a lunge chain ends.
     */
    private int comboCooldown;
    private int speedBoostFrames;
    private boolean airborne;
    private boolean pendingFlash;

    /**
     * Counts the 8 updates of an airborne flash attack; hits land while it reads 5 to 7.
     */
    private int flashTimer;
    /**
     * Vertical speed, positive upward: each airborne update moves up by it and then lowers it by
     * 1.
     */
    private int riseSpeed;
    private int airSpeed;

    private WaveSpawner magic;

    private int lastHit = 0;
    /**
     * Blocks the combo skill for 64 updates after it ends; counts down only outside state 8.
     */
    private int cooldownTimer;
    /**
     * Index into GameData.slotLevels of the next chained attack.
     */
    private int sequenceIndex;
    private int effectTimer;

    public Player2(BattleScreen battleScreen, Image[] images) {
        super(battleScreen, images, 0);
        xOffsets = X_OFFSETS;
        animations = ANIMATIONS;
        attackSequences = ATTACK_SEQUENCES;
        hitWindow = HIT_WINDOW;
        stunDuration = 8;
        walkSpeed = 4;
        lungeDistances = LUNGE_DISTANCES;
        walk(1);

        hitRange = 32;
        hitDamages = HIT_DAMAGES;
        hitBox.setBounds(HITBOX_RECTS[0][0], HITBOX_RECTS[0][1],
                HITBOX_RECTS[0][2], HITBOX_RECTS[0][3]);
        bodyBox.setBounds(BODY_BOUNDS[0], BODY_BOUNDS[1],
                BODY_BOUNDS[2], BODY_BOUNDS[3]);
        GameData.updateScore();
        // Health and maxHealth both start at the score that updateScore leaves in GameData.
        health = maxHealth = GameData.score;
        GameData.score = maxHealth;
        cruiseSpeed = distances[GameData.difficulty];
        chaseSpeed = cruiseSpeed;

        // For example, weaponLevel 0 gives attackBase[weapon] + attackGrowth[weapon].
        attackPower = Balance.attackBase[GameData.weapon]
                + Balance.attackGrowth[GameData.weapon] * (GameData.weaponLevel + 1);

        magic = new WaveSpawner(this);
        skill = new SkillController(this);
    }

    public void heal(int health) {
        this.health += health;
        if (this.health > maxHealth) {
            this.health = maxHealth;
        }
    }

    public void nextAttack() {
        // When airborne, a flash attack is queued only if none is counting; update plays it.
        if (comboCooldown > 0) {
            return;
        }
        if (!airborne) {
            super.nextAttack();
        } else {
            if (flashTimer <= 0) {
                pendingFlash = true;
                flashTimer = 0;
            }
        }
    }

    public void takeHit(int damage, int dir, int stunFrames) {
        // Returns early while world.isPaused() is true, which triggerSpecial and
        // SkillController.reset request with setPaused(true), and while a stun is still running.
        if (world.isPaused()) {
            return;
        }
        if (stunTimer > 0) {
            return;
        }
        if (speedBoostFrames > 0) {
            // Boost cuts damage by 25 + 5 * slotValues[2] percent: with slotValues[2] of 2, damage
            // 40 becomes 40 * 65 / 100 = 26.
            damage = damage * (100 - (25 + GameData.slotValues[2] * 5)) / 100;
            stunFrames = stunFrames >> 1;
        }
        // A shield absorbs the whole hit however large, sets the stun and spawns a bullet effect
        // without touching health.
        if (shieldHits > 0) {
            shieldHits -= damage;
            stunTimer = stunFrames;
            Bullet bullet = new Bullet(world, world.getEffectImages(6), 0);
            bullet.setPosition(getX() + (facing == 0 ? -8 : 8), getY() - 32);
            bullet.setFacing(facing);
            world.addEffect(bullet);
            world.spawnEffect(0, getX(), bodyBox.getY(), 0);
            return;
        }
        if (damage <= 0) {
            return;
        }
        super.takeHit(damage, dir, stunFrames);
        // With the boost, the halved stun is then quadrupled, so stun 8 becomes 4 and then 16.
        if (speedBoostFrames > 0) {
            stunTimer = stunFrames << 2;
        }
        int count = (2 + MathUtil.randomInt(2));
        for (int i = 0; i < count; ++i) {
            Ring ring = new Ring(world, world.getEffectImages(13), getType());
            ring.setPosition(getX() - 48 + MathUtil.randomInt(32),
                    12 + MathUtil.randomInt(24));
            world.addEffect(ring);
        }
        // A hit in the air starts a dash with upward speed 4, and this path calls die itself once
        // health is gone.
        if (airborne) {
            startDash();
            riseSpeed = 4;
            if (health <= 0) {
                die();
            }
        }
    }

    /**
     * Allowed only from IDLE and WALK. riseSpeed 12 makes the player rise 12+11+...+1 = 78 px
     * before falling.
     */
    public void jump() {
        if ((actionState == IDLE || actionState == WALK) && !airborne) {
            airborne = true;
            riseSpeed = 12;
        }
    }

    public void walk(int dir) {
        if (airborne) {
            if (actionState != STUMBLE && actionState != DASH) {
                // airSpeed grows by 1 per call up to 4, so the first air step moves 1 px; stumble
                // and dash ignore steering.
                airSpeed = Math.min(4, airSpeed + 1);
                moveX(dir == 1 ? airSpeed : -airSpeed);
                setFacing(dir);
            }
        } else {
            super.walk(dir);
        }
    }

    public void triggerSpecial() {
        if (health <= 0) {
            return;
        }
        // The special needs a full meter; setProgress(0) below empties it, and update refills it.
        if (chaseSpeed < cruiseSpeed) {
            return;
        }
        if (airborne) {
            return;
        }
        if (actionState != STUMBLE && actionState != DASH) {
            actionState = 6;
            setFrames(SPECIAL_FRAMES);
            world.setPaused(true);
            // update polls magic in state 6 until it is no longer busy.
            magic.start(GameData.difficulty,
                    GameData.slotValues[GameData.difficulty]);
            setProgress(0);
        }
    }

    public void startSkill() {
        if (airborne) {
            return;
        }
        if (actionState == 8) {
            return;
        }
        // This check comes before the stumble/dash test, so the skill can start from those states;
        // it needs the cooldown over, a combo of at least 15 and the expected slot order.
        if (cooldownTimer <= 0) {
            if (world.getComboCount() >= 15 && hasFullSequence()) {
                skill.reset();
                actionState = 8;
                effectTimer = 32;
                return;
            }
        }
        if (actionState == STUMBLE || actionState == DASH) {
            return;
        }

        // A chained attack or a new lunge may start only once the current frame reaches
        // hitWindow[1].
        if (sequenceIndex != 0) {
            if (frameIndex < hitWindow[1]) {
                return;
            }
        }
        if (actionState == LUNGE) {
            if (frameIndex < hitWindow[1]) {
                return;
            }
        }
        actionState = LUNGE;
        // Past the last slot, actionState still becomes LUNGE but the frames are left unchanged.
        if (sequenceIndex < GameData.slotLevels.length) {
            currentAttack = GameData.slotLevels[sequenceIndex];
            setFrames(attackSequences[GameData.slotLevels[sequenceIndex]]);
            ++sequenceIndex;
        }
    }

    public int healthPercent() {
        // Integer percentage, e.g. 45 of 180 gives 25; maxHealth must be nonzero.
        return health * 100 / maxHealth;
    }

    public int getRiseSpeed() {
        return riseSpeed;
    }

    public int getProgressPercent() {
        return chaseSpeed * 100 / cruiseSpeed;
    }

    // true when the attack slots hold exactly the expected order
    private boolean hasFullSequence() {
        // Reads the first six slots, so slotLevels needs at least six entries.
        for (int i = 0; i < expectedOrder.length; ++i) {
            if (GameData.slotLevels[i] != expectedOrder[i]) {
                return false;
            }
        }
        return true;
    }

    public void update() {
        super.update();
        if (chaseSpeed < cruiseSpeed) {
            ++chaseSpeed;
        }
        switch (actionState) {
            case LUNGE:
                // The last lunge frame ends the chain: the next startSkill starts at slot 0 and
                // nextAttack waits 8 updates.
                if (frameIndex >= frameSequence.length - 1) {
                    sequenceIndex = 0;
                    comboCooldown = 8;
                }
                break;
            case 6:
                if (magic.isBusy()) {
                    magic.update();
                } else {
                    startIdle();
                    world.setPaused(false);
                }
                break;
            case 8:
                if (skill.isActive()) {
                    skill.update();
                } else {
                    startIdle();
                    world.setPaused(false);
                    cooldownTimer = 64;
                }
                break;
        }
        if (actionState != 8) {
            if (cooldownTimer > 0) {
                --cooldownTimer;
            }
        }
        // The attack box is mirrored about the player's x by facing, using the HITBOX_RECTS row
        // for currentAttack.
        hitBox.setBounds(getX() + (facing == 1 ? HITBOX_RECTS[currentAttack][0] : -HITBOX_RECTS[currentAttack][0]),
                getY() + HITBOX_RECTS[currentAttack][1],
                HITBOX_RECTS[currentAttack][2],
                HITBOX_RECTS[currentAttack][3]);
        bodyBox.setPosition(getX() - BODY_BOUNDS[0], getY() + BODY_BOUNDS[1]);

        if (actionState == LUNGE) {
            // Damage applies on every update strictly inside the hit window; enemies must be
            // visible and ready, cannons only visible, and the cannon array may be null.
            if (frameIndex > hitWindow[0] && frameIndex < hitWindow[1]) {
                Enemy[] enemies = world.getEnemies();
                for (int i = 0, M = enemies.length; i < M; ++i) {
                    Enemy e = enemies[i];
                    if (!e.isVisible() || !e.isReady()) {
                        continue;
                    }
                    if (e.collidesWith(this)) {
                        e.takeHit(rollDamage(), getX(), currentHitDamage());
                    }
                }
                Cannon[] cannons = world.getEntities();
                if (cannons != null) {
                    for (int i = 0, M = cannons.length; i < M; ++i) {
                        Cannon cannon = cannons[i];
                        if (!cannon.isVisible()) {
                            continue;
                        }
                        if (cannon.collidesWith(this)) {
                            cannon.takeHit(rollDamage(), getX(), currentHitDamage());
                        }
                    }
                }
            }
        }
        if (airborne) {
            // Air frames replace the animation only while idle: 38 while rising, 39 to 41 for
            // riseSpeed 0 to -5, then 42 and 41 alternating every two steps (-6 gives 42, -8 gives
            // 41).
            if (actionState == IDLE) {
                if (riseSpeed > 0) {
                    frame = 38;
                } else if (riseSpeed > -6) {
                    frame = 39 + ((-riseSpeed) >> 1);
                } else {
                    frame = 41 + (((-riseSpeed) % 4) >> 1);
                }
                if (pendingFlash) {
                    if (flashTimer < 8) {
                        frame = 43 + (flashTimer >> 2);
                        ++flashTimer;
                    } else {
                        flashTimer = 0;
                        pendingFlash = false;
                    }
                    // Checked after the increment, so the flash hits on three updates (flashTimer
                    // 5, 6, 7) with stun 4 and the row 6 box.
                    if (flashTimer > 4 && flashTimer < 8) {
                        hitBox.setBounds(getX() + (facing == 1 ? HITBOX_RECTS[6][0] : -HITBOX_RECTS[6][0]),
                                getY() + HITBOX_RECTS[6][1],
                                HITBOX_RECTS[6][2],
                                HITBOX_RECTS[6][3]);
                        Enemy[] enemies = world.getEnemies();
                        for (int i = 0, M = enemies.length; i < M; ++i) {
                            Enemy e = enemies[i];
                            if (!e.isVisible() || !e.isReady()) {
                                continue;
                            }
                            if (e.collidesWith(this)) {
                                e.takeHit(rollDamage(), getX(), 4);
                            }
                        }
                    }
                }
                bodyBox.setPosition(getX() - BODY_BOUNDS[0], getY() + BODY_BOUNDS[1]);
                offsetX = facing == 1 ? xOffsets[frame] : -xOffsets[frame];
            }
            moveY(-riseSpeed);
            --riseSpeed;
            // Landing at y 280 clears every airborne value, including a pending flash.
            if (getY() > 280) {
                setY(280);
                airborne = false;
                riseSpeed = 0;
                airSpeed = 0;
                pendingFlash = false;
                flashTimer = 0;
            }
        }
        if (speedBoostFrames > 0) {
            --speedBoostFrames;
        }

        if (comboCooldown > 0) {
            --comboCooldown;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        // effectTimer drops 4 per paint, so the banner value goes from 32 to 0 in 8 paints.
        if (skill.isActive()) {
            if (skill.isDone()) {
                if (effectTimer > 0) {
                    effectTimer -= 4;
                }
                world.drawBanner(g, effectTimer);
            }
        }
    }

    protected void fadeOut() {
        // Each call steps one frame, sliding 1 px right when facing is 0 and left otherwise, and
        // hides at the last frame.
        if (frameIndex < frameSequence.length - 1) {
            moveBy(facing == 0 ? 1 : -1, 0);
            ++frameIndex;
        } else {
            setVisible(false);
        }
    }

    public void setLevel(int damage) {
        GameData.itemCount = damage;
        attackPower = damage;
    }

    public void setShieldHits(int shieldHits) {
        this.shieldHits = shieldHits;
    }

    public void setSpeedBoost(int speedBoost) {
        this.speedBoostFrames = speedBoost;
    }

    public void setEnergy(int energy) {
        // maxHealth is unchanged, so heal still caps at the old maximum.
        GameData.score = energy;
        health = energy;
    }

    public void setProgress(int progress) {
        // Also mirrors the value into GameData.maxVolume; 0 empties the meter that triggerSpecial
        // needs full.
        GameData.maxVolume = progress;
        chaseSpeed = progress;
    }
}
