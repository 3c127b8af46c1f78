/*
 * Adds per-variant behaviour on top of Enemy. The constructor passes its kind argument 0 to 4 to
 * Enemy as kind + 5 and adjusts placement, health-bar offset and aggroRange. takeHit, die and
 * update then switch on the kind field (5 to 9). die and update run Enemy's version first. A hit
 * on kind 9 bypasses Enemy's handling, and deaths of kinds 5 to 8 may move GameData.chapter
 * forward.
 */
package game.level;

import game.GameCanvas;
import game.GameData;
import game.battle.BattleScreen;
import game.util.MathUtil;
import game.effect.Bullet;
import game.effect.Spiral;
import game.effect.Trail;

import javax.microedition.lcdui.Image;

public class Gunner extends Enemy {

    /**
     * Indexed by the constructor's raw kind argument, not the offset kind; a value outside 0 to 4
     * throws ArrayIndexOutOfBoundsException at the aggroRange line.
     */
    private static final int[] delays = {50, 50, 8, 100, 0};

    public Gunner(BattleScreen battleScreen, Image[] images, int kind, int x, int y) {
        super(battleScreen, images, kind + 5, x, y);
        // Kind 3 keeps the default y and bar offset; kind 4 ignores the x argument and is placed
        // at x 160 facing 1.
        switch (kind) {
            case 0:
                barOffsetY = -76;
                break;
            case 1:
                setY(y - 24);
                barOffsetY = -60;
                break;
            case 2:
                barOffsetY = -108;
                break;
            case 4:
                setFacing(1);
                setX(160);
                break;
        }
        // The base delay plus a random part bounded by the same delay, e.g. kind 2 gives 8 +
        // randomInt(8).
        aggroRange = delays[kind] + MathUtil.randomInt(delays[kind]);
    }

    public void takeHit(int damage, int stunFrames, int dir) {
        // Kind 9 loses health directly and takes its stunTimer from the third argument. The bullet
        // starts 12 px left when facing is 0 (right otherwise) and gets the opposite facing.
        if (kind == 9) {
            health -= damage;
            stunTimer = dir;
            Bullet bullet = new Bullet(world, world.getEffectImages(6), 0);
            bullet.setPosition(getX() + (facing == 0 ? -12 : 12), getY() - 32);
            bullet.setFacing(facing == 0 ? 1 : 0);
            world.addEffect(bullet);
            world.spawnEffect(0, getX(), bodyBox.getY(), 0);
        } else {
            super.takeHit(damage, stunFrames, dir);
        }
    }

    /**
     * Kinds 5 to 8 each move the chapter from 1 to 2 only on their own turn (kind minus 4); kind 5
     * also drops loot and adds weapon experience.
     */
    public void die() {
        super.die();
        switch (kind) {
            case 5:
                knockbackForce = 8;
                if (GameData.turn == 1 && GameData.chapter == 1) {
                    GameData.chapter = 2;
                    // Only kind 5 also clears GameCanvas.ready when it advances the chapter.
                    GameCanvas.ready = false;
                }
                System.out.println(GameData.chapter);
                // This case runs only for kind 5, so each of the 11 + randomInt(10) coins is worth
                // 2 * (5 + 1) = 12 plus randomInt(3).
                int extraCoins = 11 + MathUtil.randomInt(10);
                // A roll below 10 from randomInt(100) drops item 26, otherwise item 25.
                if (MathUtil.randomInt(100) < 10) {
                    world.addDrop(26, MathUtil.randomInt(2), getX(), getY() - 16);
                } else {
                    world.addDrop(25, MathUtil.randomInt(2), getX(), getY() - 16);
                }
                for (int c = 0; c < extraCoins; ++c) {
                    world.addCoin(2 * (kind + 1) + MathUtil.randomInt(3), getX(), getY() - 16);
                }
                GameData.weaponExp += kind;
                break;
            case 6:
                if (GameData.turn == 2 && GameData.chapter == 1) {
                    GameData.chapter = 2;
                }
                break;
            case 7:
                if (GameData.turn == 3 && GameData.chapter == 1) {
                    GameData.chapter = 2;
                }
                break;
            case 8:
                if (GameData.turn == 4 && GameData.chapter == 1) {
                    GameData.chapter = 2;
                }
                break;
        }

    }

    public void update() {
        super.update();
        Trail trail;
        switch (kind) {
            case 6:
                // Kind 6 starts brain cue 0 on the frame where attack 1's hit window opens.
                if (actionState == LUNGE && currentAttack == 1
                        && frameIndex == hitWindow[0]) {
                    brain.start(0);
                }
                break;
            case 7:
                if (actionState == WALK) {
                    if (GameCanvas.frameCount % 4 == 0) {
                        // While walking, kind 7 leaves a trail every fourth frame at an x offset
                        // of -32 + randomInt(64).
                        int dx = -32 + MathUtil.randomInt(64);
                        trail = new Trail(world, world.getEffectImages(2), 1);
                        trail.setPosition(getX() + dx, getY());
                        world.addEffect(trail);
                    }
                }
                if (actionState == LUNGE) {
                    // Both lunge attacks act at frame 8: attack 0 starts cue 1, and attack 1
                    // starts cue 2 and shakes the screen with value 12.
                    if (currentAttack == 0) {
                        if (frameIndex == 8) {
                            brain.start(1);
                        }
                    } else if (currentAttack == 1 && frameIndex == 8) {
                        brain.start(2);
                        world.setShake(12);
                    }
                }
                break;
            case 9:
                if (GameCanvas.frameCount % 2 == 0) {
                    Spiral fx = new Spiral(world, world.getEffectImages(3), 0);
                    fx.setPosition(getX() - 4 + MathUtil.randomInt(8), getY() - 32 - 4 + MathUtil.randomInt(8));
                    world.addEffect(fx);
                }
                // Every 80 frames, and only if the brain is idle, kind 9 starts cue 4 +
                // randomInt(3).
                if (GameCanvas.frameCount % 80 == 0) {
                    if (!brain.isBusy()) {
                        int cue = 4 + MathUtil.randomInt(3);
                        brain.start(cue);
                    }
                }
                break;

        }
    }

    protected void fadeOut() {
        if (advanceFrame()) {
            setVisible(false);
        }
    }
}
