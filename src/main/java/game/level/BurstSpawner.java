/*
 * Plays one of seven effect bursts for its owning Enemy, chosen by the phase given to start. Each
 * update call advances the burst by one frame, and nothing happens while busy is false. Most
 * bursts spawn on every frame, every second frame or every fourth frame, counting with count until
 * a limit is reached. They then zero count and clear busy, which isBusy reports to the caller.
 * Phase 3 instead releases everything in a single frame, using the direction, offset and anchorX
 * given to the setters.
 */
package game.level;

import game.GameCanvas;
import game.util.MathUtil;
import game.effect.Beam;
import game.effect.Bolt;
import game.effect.Explosion;
import game.effect.Flare;
import game.effect.Flash;
import game.effect.Pulse;
import game.effect.Shimmer;
import game.effect.Smoke;
import game.effect.Wave;

public class BurstSpawner {
    /**
     * Burst lengths for phases 0, 1 and 2. Phases 4 and 5 use 16 and phase 6 uses 256, written
     * inline.
     */
    private int[] counts = {12, 24, 8};
    /**
     * direction, offset and anchorX are read only by phase 3, so they must be set before the
     * update that runs start(3).
     */
    private int direction;
    private boolean busy;
    /**
     * Progress through the current burst. Every ending branch resets it to 0, except phase 3,
     * which never changes it.
     */
    private int count;
    private int phase;
    private int spawnDelay;
    private Enemy owner;
    private int offset;
    private int anchorX;

    public BurstSpawner(Enemy owner) {
        this.owner = owner;
    }

    /**
     * Leaves count unchanged. Each burst zeroes count when it ends, so calling start in the middle
     * of a burst carries the old count into the new phase.
     */
    public void start(int phase) {
        busy = true;
        this.phase = phase;
    }

    public boolean isBusy() {
        return busy;
    }

    public void update() {
        if (busy) {
            switch (phase) {
                case 0:
                    // Spawns one Beam per frame, 24 pixels above the owner. After the 12th beam,
                    // one extra frame only clears busy.
                    if (count < this.counts[0]) {
                        Beam beam = new Beam(this.owner.world, this.owner.world.getEffectImages(14), 1, this.owner.getScrollX(), this.owner.getScrollY() - 24);
                        beam.setFacing(this.owner.facing);
                        this.owner.world.addEffect(beam);
                        count++;
                    } else {
                        count = 0;
                        busy = false;
                    }
                    break;
                case 1:
                    if (count < this.counts[1]) {
                        // Lays smoke every other frame, 16 pixels further per count in the facing
                        // direction. Count 3 with facing 0 gives -48, and the 24th puff lands 368
                        // pixels out.
                        if (GameCanvas.frameCount % 2 == 0) {
                            int offsetX = (this.owner.facing == 0 ? -16 : 16) * count;
                            Smoke smoke = new Smoke(this.owner.world, this.owner.world.getEffectImages(2), 1);
                            smoke.setScroll(this.owner.getScrollX() + offsetX, this.owner.getScrollY());
                            this.owner.world.addEffect(smoke);
                            count++;
                        }
                    } else {
                        count = 0;
                        busy = false;
                    }
                    break;
                case 2:
                    if (count < this.counts[2]) {
                        // Spawns a Wave every fourth frame at a random x within 320 pixels, at
                        // world y 0.
                        if (GameCanvas.frameCount % 4 == 0) {
                            int spawnX = MathUtil.randomInt(320);
                            Wave wave = new Wave(this.owner.world, this.owner.world.getEffectImages(15), 1);
                            wave.setScroll(spawnX, 0);
                            this.owner.world.addEffect(wave);
                            count++;
                        }
                    } else {
                        count = 0;
                        busy = false;
                    }
                    break;
                case 3:
                    // All 40 shimmers are released in one frame, 8 pixels apart from offset. They
                    // run left for direction 0 and right otherwise, so index 5 with direction 0
                    // gets offset - 40.
                    for (int index = 0; index < 40; index++) {
                        int shift;
                        if (direction == 0)
                            shift = -8 * index;
                        else
                            shift = 8 * index;

                        Shimmer shimmer = new Shimmer(this.owner.world,
                                this.owner.world.getEffectImages(18), 1, offset + shift, anchorX);
                        this.owner.world.addEffect(shimmer);
                    }
                    busy = false;
                    break;
                case 4:
                    if (count < 16) {
                        if (GameCanvas.frameCount % 2 == 0) {
                            Flare flare = new Flare(this.owner.world, this.owner.world.getEffectImages(1), 1);
                            int offsetX = MathUtil.randomInt(32);
                            int offsetY = MathUtil.randomInt(32);
                            // Flares are scattered by randomInt(32) from a corner 16 pixels left
                            // of the owner and 48 pixels above it.
                            flare.setScroll(this.owner.getScrollX() - 16 + offsetX, this.owner.getScrollY() - 48 + offsetY);
                            flare.setReach(10);
                            flare.setFacing(this.owner.facing);
                            this.owner.world.addEffect(flare);
                            count++;
                        }
                    } else {
                        count = 0;
                        busy = false;
                    }
                    break;
                case 5:
                    if (count < 16) {
                        if (GameCanvas.frameCount % 2 == 0) {
                            Flash flash = new Flash(this.owner.world, this.owner.world.getEffectImages(5), 1);
                            int offsetX = MathUtil.randomInt(320);
                            // Flashes take a random x across 320 pixels rather than the owner's x.
                            // They sit 84 pixels above the owner.
                            flash.setScroll(offsetX, this.owner.getScrollY() - 84);
                            flash.setReach(20);
                            flash.setFacing(this.owner.facing);
                            this.owner.world.addEffect(flash);
                            count++;
                        }
                    } else {
                        count = 0;
                        busy = false;
                    }
                    break;
                case 6:
                    // A 256-frame storm in which count rises every frame. One Explosion fires at
                    // count 128, Bolts follow on even frames once count passes 72, and Pulses come
                    // every fourth frame throughout.
                    if (count >= 256) {
                        count = 0;
                        busy = false;
                    } else {
                        // Read again on every frame, so the strike zone follows the player.
                        int playerX = this.owner.world.getPlayer().getScrollX();
                        if (count == 128) {
                            Explosion explosion = new Explosion(this.owner.world, this.owner.world.getEffectImages(8), 1);
                            // The explosion sits 210 pixels from the player on the owner's facing
                            // side (left for facing 0) and 256 pixels above the owner.
                            int offsetX = this.owner.facing == 0 ? -210 : 210;
                            explosion.setScroll(playerX + offsetX, this.owner.getScrollY() - 256);
                            explosion.setFacing(this.owner.facing);
                            explosion.setReach(250);
                            this.owner.world.addEffect(explosion);
                        }
                        if (count > 72 && GameCanvas.frameCount % 2 == 0) {
                            Bolt bolt = new Bolt(this.owner.world, this.owner.world.getEffectImages(12), 1);
                            int offsetX = this.owner.facing == 0 ? -210 : 210;
                            // spawnY is added to x, so bolts scatter along a row around the strike
                            // point, from -160 plus randomInt(320).
                            int spawnY = -160 + MathUtil.randomInt(320);
                            bolt.setScroll(playerX + offsetX + spawnY, this.owner.getScrollY() - 256);
                            this.owner.world.addEffect(bolt);
                            bolt.setReach(10);
                            bolt.setFacing(this.owner.facing);
                        }
                        if (GameCanvas.frameCount % 4 == 0) {
                            Pulse pulse = new Pulse(this.owner.world, this.owner.world.getEffectImages(9), 1);
                            int offsetX = this.owner.facing == 0 ? -210 : 210;
                            int spawnY = -160 + MathUtil.randomInt(320);
                            pulse.setScroll(playerX + offsetX + spawnY, this.owner.getScrollY() - 256);
                            this.owner.world.addEffect(pulse);
                            pulse.setReach(10);
                            pulse.setFacing(this.owner.facing);
                        }
                        count++;
                    }
                    break;
            }
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Passed unchanged to every Shimmer that phase 3 creates.
     */
    public void setAnchorX(int anchorX) {
        this.anchorX = anchorX;
    }
}
