/*
 * Runs the player's combo skill as a four-phase state machine that Player2 polls each update in
 * state 8. The phases are a shrinking pulse, a forward dash looking for a target, a scripted run
 * through hitSequence with spaced hits, and a finishing charge. reset must be called first; it
 * pauses the world and sets phase, timers and indices. Clearing active ends the skill, and isDone
 * lets Player2.paint draw its banner during the last phase.
 */
package game.level;

import game.effect.Trail;

import javax.microedition.lcdui.Image;

public class SkillController {

    private static final int[] startAnim = {45};
    /**
     * Forward push per scripted hit, read with frameDelays by index; the 17 RUN hits use the first
     * 17 entries for 68 px in all.
     */
    private static final int[] gains = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 0, 0};
    private static final int[] frameDelays = {2, 2, 2, 2, 2, 2, 2, 2,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 16};
    /**
     * RUN steps that deal a hit: 4, 10, ... 100 give 17 values below 102, so the last two entries
     * are never reached there.
     */
    private static final int[] caseEnds = {4, 10, 16, 22, 28, 34,
        40, 46, 52, 58, 64, 70,
        76, 82, 88, 94, 100, 106, 107};
    /**
     * 114 frame numbers: RUN plays entries 0 to 101 and the finish plays 102 onward.
     */
    private static final int[] hitSequence = {
        13, 13, 14, 14, 17, 17, 13, 13, 14, 14, 17, 17, 13, 13, 14,
        14, 15, 15, 13, 13, 14, 14, 15, 15, 18, 18, 19, 19, 20, 20,
        21, 22, 23, 24, 25, 25, 26, 27, 28, 29, 30, 30, 21, 22, 23,
        24, 25, 25, 21, 22, 23, 24, 25, 25, 13, 13, 14, 14, 17, 17,
        18, 18, 19, 19, 20, 20, 26, 27, 28, 29, 30, 30, 26, 27, 28,
        29, 30, 30, 26, 27, 28, 29, 30, 30, 21, 22, 23, 24, 25, 25,
        18, 18, 19, 19, 20, 20, 13, 13, 31, 31, 32, 32, 43, 43, 43,
        43, 44, 44, 44, 44, 44, 44, 44, 44};
    private static final int STATE_RUN = 2;
    private static final int STATE_HIT = 1;

    private static final int STATE_DONE = 3;
    private static final int STATE_IDLE = 0;
    private final int startX = 150;

    private Player2 owner;
    private Enemy target;

    private int step;
    private int frame;
    private int index = 0;
    private boolean active;

    private int phase;
    private int timer;
    private int counter;
    private Image sprite;

    public SkillController(Player2 owner) {
        frame = 0;
        this.owner = owner;
    }

    public void reset() {
        frame = 0;
        // 160 counts down by 16 per update, so the pulse shrinks over 10 updates and the 11th
        // enters STATE_HIT.
        timer = 2 * 80;
        phase = STATE_IDLE;
        active = true;
        step = 0;
        index = 0;
        owner.world.setPaused(true);
        owner.setFrames(startAnim);
    }

    public boolean isDone() {
        return phase == 3;
    }

    public void update() {
        switch (phase) {
            case STATE_IDLE:
                if (timer > 0) {
                    timer -= 16;
                    owner.world.setPulse(owner.getX(), owner.getY() - 32, timer);
                } else {
                    timer = 0;
                    owner.world.setPulse(owner.getX(), owner.getY() - 32, timer);
                    phase = STATE_HIT;
                }
                break;
            case STATE_HIT:
                // Up to 20 dash updates of 8 px (160 px). The first visible, ready enemy touching
                // the thin box ahead becomes the target and switches to STATE_RUN. The break
                // leaves only the enemy loop, so a trail still drops. With no contact after 20
                // updates, the skill ends without the later phases.
                if (frame < 20) {
                    owner.moveBy(owner.facing == 0 ? -8 : 8, 0);
                    owner.hitBox.setBounds(owner.getX() + (owner.facing == 0 ? -16 : 16), owner.getY() - 30, 4, 30);
                    for (int i = 0; i < owner.world.getEnemies().length; i++) {
                        Enemy enemy = owner.world.getEnemies()[i];
                        if (enemy.isVisible() && enemy.isReady() && enemy.collidesWith(owner)) {
                            target = enemy;
                            phase = STATE_RUN;
                            owner.setFrames(hitSequence);
                            break;
                        }
                    }
                    Trail trail = new Trail(owner.world, owner.world.getEffectImages(11), 0);
                    trail.setPosition(owner.getX(), owner.getY());
                    owner.world.addEffect(trail);
                    frame++;
                } else {
                    active = false;
                }
                break;
            case STATE_RUN:
                // One hitSequence frame per update; when step meets the next caseEnds value, each
                // colliding enemy is hit with stun frameDelays[index] and the player is pushed by
                // gains[index].
                if (step < 102) {
                    owner.setFrame(hitSequence[step]);
                    owner.updateOffset();
                    owner.hitBox.setBounds(owner.getX() + (owner.facing == 0 ? -12 : 12), owner.getY() - 30, 12, 30);
                    if (step == caseEnds[index]) {
                        for (int i = 0; i < owner.world.getEnemies().length; i++) {
                            Enemy enemy = owner.world.getEnemies()[i];
                            if (enemy.isVisible() && enemy.isReady() && enemy.collidesWith(owner)) {
                                enemy.takeHit(owner.rollDamage(), owner.getX(), frameDelays[index]);
                            }
                        }

                        owner.moveBy(owner.facing == 0 ? -gains[index] : gains[index], 0);
                        index++;
                        Trail trail = new Trail(owner.world, owner.world.getEffectImages(11), 0);
                        trail.setPosition(owner.getX(), owner.getY());
                        owner.world.addEffect(trail);
                    }
                    step++;
                } else {
                    // offsetY 8 holds through the finish and returns to 0 when it ends.
                    phase = STATE_DONE;
                    owner.offsetY = 8;
                }
                break;
            case STATE_DONE:
                // For 24 updates the pulse grows by 16 per step to 384, while the frame stays at
                // hitSequence[102].
                if (counter < 24) {
                    owner.setFrame(43);
                    owner.setFrame(hitSequence[step]);
                    owner.updateOffset();
                    counter++;
                    owner.world.debugCircles = true;
                    owner.world.setPulse(owner.getX(), owner.getY() - 32, counter * 16);
                } else {
                    // Each update then moves 4 px. While step is below 113 it moves 4 px more and
                    // hits with stun 16, giving 11 hits at steps 102 to 112. At step 113 the
                    // finish state is cleared and active turns false.
                    owner.moveBy(owner.facing == 0 ? -4 : 4, 0);
                    owner.setFrame(hitSequence[step]);
                    owner.updateOffset();
                    owner.hitBox.setBounds(owner.getX() + (owner.facing == 0 ? -12 : 12), owner.getY() - 30, 12, 30);
                    Trail trail = new Trail(owner.world, owner.world.getEffectImages(11), 0);
                    trail.setPosition(owner.getX(), owner.getY());
                    owner.world.addEffect(trail);
                    if (step < hitSequence.length - 1) {
                        owner.moveBy(owner.facing == 0 ? -4 : 4, 0);
                        owner.setFrame(hitSequence[step]);
                        owner.updateOffset();

                        for (int i = 0; i < owner.world.getEnemies().length; i++) {
                            Enemy enemy = owner.world.getEnemies()[i];
                            if (enemy.isVisible() && enemy.isReady() && enemy.collidesWith(owner)) {
                                enemy.takeHit(owner.rollDamage(), owner.getX(), 16);
                            }
                        }
                        step++;
                    } else {
                        active = false;
                        owner.offsetY = 0;
                        counter = 0;
                        owner.world.debugCircles = false;
                        owner.world.setPulse(owner.getX(), owner.getY() - 32, 0);
                    }
                }
                break;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
