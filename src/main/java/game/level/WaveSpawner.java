/*
 * Runs the Player2 owner's effects in two stages. start(kind, variant) resets the charge-up and
 * sets busy. In stateIdle, update counts elapsed up to phaseLengths[kind] and spawns spirals; kind
 * 5 then also grows the world pulse. In stateActive, update spawns the chosen kind's effects over
 * several frames. Some kinds finish with a shield, speed or heal change scaled by
 * GameData.slotValues, and every kind clears busy when done.
 */
package game.level;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.effect.Bolt;
import game.effect.Bullet;
import game.effect.Explosion;
import game.effect.Flare;
import game.effect.Flash;
import game.effect.Orbit;
import game.effect.Pulse;
import game.effect.Spiral;
import game.effect.Swing;

public class WaveSpawner {
    private static final int stateIdle = 0;
    private static final int stateActive = 1;
    /**
     * Charge-up length in frames for each kind, so kind must be 0 to 5. For example, kind 4
     * charges for 64 frames.
     */
    private static final int[] phaseLengths = {32, 16, 32, 48, 64, 96};
    private int timer;
    private int elapsed;
    private boolean busy;
    private int count;
    private int kind;
    private int variant;
    private int state;
    private Player2 owner;

    public WaveSpawner(Player2 owner) {
        this.owner = owner;
    }

    /**
     * Resets the charge-up but not count, because each finished kind zeroes count itself.
     */
    public void start(int kind, int variant) {
        this.kind = kind;
        this.variant = variant;
        state = stateIdle;
        elapsed = 0;
        timer = 0;
        busy = true;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * update does not test busy itself. It acts on every call, and after a kind ends, state stays
     * stateActive with count back at 0.
     */
    public void update() {
        switch (state) {
            case stateIdle:
                if (elapsed < phaseLengths[kind]) {
                    elapsed++;
                    // Spirals stop 16 frames before the charge ends. Kind 0 therefore gets 15
                    // spirals (elapsed 1 to 15), and kind 1, with length 16, gets none.
                    if (elapsed < phaseLengths[kind] - 16) {
                        Spiral spiral = new Spiral(owner.world, owner.world.getEffectImages(3), 0);
                        int offsetX = MathUtil.randomInt(8);
                        int offsetY = MathUtil.randomInt(8);
                        spiral.setScroll(owner.getScrollX() - 4 + offsetX, owner.getScrollY() - 32 - 4 + offsetY);
                        owner.world.addEffect(spiral);
                    }
                } else {
                    // Kind 5 adds a second charge step. The pulse radius grows by 16 per frame,
                    // from 16 to 160 over 10 frames, with debugCircles on. On the next frame the
                    // radius goes back to 0, debugCircles turns off and the state becomes active.
                    if (kind == PhaseKinds.kindFive) {
                        if (timer < 160) {
                            timer += 16;
                            owner.world.setPulse(owner.getScrollX(), owner.getScrollY() - 32, timer);
                            owner.world.debugCircles = true;
                        } else {
                            timer = 0;
                            owner.world.setPulse(owner.getScrollX(), owner.getScrollY() - 32, timer);
                            state = stateActive;
                            owner.world.debugCircles = false;
                        }
                    } else {
                        // The frame that finishes charging only switches state. The burst itself
                        // starts on the next call.
                        state = stateActive;
                    }
                }
                break;

            case stateActive:
                switch (kind) {
                    case 0:
                        // Spawns 8 flares, one every fourth frame, scattered by randomInt(32) from
                        // a point 16 pixels left of the owner and 48 pixels above it.
                        if (count < 8) {
                            if (GameCanvas.frameCount % 4 == 0) {
                                Flare flare = new Flare(owner.world, owner.world.getEffectImages(1), 0);
                                int offsetX = MathUtil.randomInt(32);
                                int offsetY = MathUtil.randomInt(32);
                                flare.setScroll(owner.getScrollX() - 16 + offsetX, owner.getScrollY() - 48 + offsetY);
                                flare.setFacing(owner.facing);
                                owner.world.addEffect(flare);
                                count++;
                            }
                        } else {
                            count = 0;
                            busy = false;
                        }
                        break;

                    case 3:
                        // Fires two bullets on consecutive frames: count 0 goes 16 pixels right
                        // with facing 0, and count 1 goes 16 pixels left with facing 1. count
                        // doubles as the facing value.
                        if (count < 2) {
                            Bullet bullet = new Bullet(owner.world, owner.world.getEffectImages(6), 0);
                            int offsetX = 0;
                            if (count == 0)
                                offsetX = 16;
                            else
                                offsetX = -16;
                            int offsetY = MathUtil.randomInt(16);
                            bullet.setScroll(owner.getScrollX() + offsetX, owner.getScrollY() - 32 + offsetY);
                            bullet.setFacing(count);
                            owner.world.addEffect(bullet);
                            count++;
                        } else {
                            // Shield hits scale with slot 3. A slot value of 2 gives 25 * 3 = 75.
                            owner.setShieldHits(25 * (GameData.slotValues[3] + 1));
                            count = 0;
                            busy = false;
                        }
                        break;

                    case 2:
                        // Places two orbits, the left one with facing 0 and the right one with
                        // facing 1. Each gets 640, the same value as the speed boost applied
                        // afterwards.
                        if (count < 2) {
                            Orbit orbit = new Orbit(owner.world, owner.world.getEffectImages(7), 0, 640);
                            int offsetX = 0;
                            if (count == 0)
                                offsetX = -16;
                            else
                                offsetX = 16;
                            orbit.setScroll(owner.getScrollX() + offsetX, owner.getScrollY() - 32);
                            orbit.setFacing(count);
                            owner.world.addEffect(orbit);
                            count++;
                        } else {
                            owner.setSpeedBoost(640);
                            count = 0;
                            busy = false;
                        }
                        break;

                    case 1:
                        // count rises every frame, but swings spawn only on even frames, so the 32
                        // frames give 16 swings. The heal is 25 per slot-1 level plus 25: a value
                        // of 0 heals 25, and a value of 3 heals 100.
                        if (count < 32) {
                            count++;
                            if (GameCanvas.frameCount % 2 == 0) {
                                Swing swing = new Swing(owner.world, owner.world.getEffectImages(4), 0);
                                int offsetX = MathUtil.randomInt(48);
                                swing.setScroll(owner.getScrollX() - 24 + offsetX, owner.getScrollY());
                                owner.world.addEffect(swing);
                            }
                        } else {
                            owner.heal((GameData.slotValues[1] + 1) * 25);
                            count = 0;
                            busy = false;
                        }
                        break;

                    case 4:
                        // Spawns 8 flashes, one every fourth frame, spread by randomInt(128) from
                        // 64 pixels left of the owner, 84 pixels above it.
                        if (count < 8) {
                            if (GameCanvas.frameCount % 4 == 0) {
                                Flash flash = new Flash(owner.world, owner.world.getEffectImages(5), 0);
                                int offsetX = MathUtil.randomInt(128);
                                flash.setScroll(owner.getScrollX() - 64 + offsetX, owner.getScrollY() - 84);
                                flash.setFacing(owner.facing);
                                owner.world.addEffect(flash);
                                count++;
                            }
                        } else {
                            count = 0;
                            busy = false;
                        }
                        break;

                    case 5:
                        // The same 256-frame storm as in the enemy spawner, with four differences.
                        // It is centred on the owner rather than the player, and bolts start after
                        // count 96. The spread is -128 plus randomInt(256), and reach scales with
                        // slot 5.
                        if (count >= 256) {
                            count = 0;
                            busy = false;
                        } else {
                            if (count == 128) {
                                Explosion explosion = new Explosion(owner.world, owner.world.getEffectImages(8), 0);
                                int offsetX = owner.facing == 0 ? -210 : 210;
                                explosion.setScroll(owner.getScrollX() + offsetX, owner.getScrollY() - 256);
                                explosion.setFacing(owner.facing);
                                owner.world.addEffect(explosion);
                            }
                            if (count > 96 && GameCanvas.frameCount % 2 == 0) {
                                Bolt bolt = new Bolt(owner.world, owner.world.getEffectImages(12), 0);
                                int offsetX = owner.facing == 0 ? -210 : 210;
                                int spawnY = -128 + MathUtil.randomInt(256);
                                bolt.setScroll(owner.getScrollX() + offsetX + spawnY, owner.getScrollY() - 256);
                                owner.world.addEffect(bolt);
                                // With a slot-5 value of 1, bolts get reach 10 and pulses get
                                // reach 20.
                                bolt.setReach((GameData.slotValues[5] + 1) * 5);
                                bolt.setFacing(owner.facing);
                            }
                            if (GameCanvas.frameCount % 4 == 0) {
                                Pulse pulse = new Pulse(owner.world, owner.world.getEffectImages(9), 0);
                                int offsetX = owner.facing == 0 ? -210 : 210;
                                int spawnY = -128 + MathUtil.randomInt(256);
                                pulse.setScroll(owner.getScrollX() + offsetX + spawnY, owner.getScrollY() - 256);
                                owner.world.addEffect(pulse);
                                pulse.setReach((GameData.slotValues[5] + 1) * 10);
                                pulse.setFacing(owner.facing);
                            }
                            count++;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Sets busy without resetting kind, state or the counters, so update carries on from where it
     * stood.
     */
    public void activate(boolean flag) {
        busy = true;
    }
}
