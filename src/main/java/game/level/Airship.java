/*
 * A flying Gunner that waits at a home point, bobs, and drops a glow every 128 frames. When its
 * timer fires it runs a 33-frame attack: glows mark the old and the new target spots, and then the
 * ship jumps beside the new spot and takes frame 3. update runs super.update first, then bobbing,
 * homing and the attack steps. paint draws the hull and the target marker before super.paint.
 */
package game.level;

import game.GameCanvas;
import game.util.DrawerFactory;
import game.util.MathUtil;
import game.util.SpriteDrawer;
import game.battle.BattleScreen;
import game.effect.Glow;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Airship extends Gunner {
    /**
     * Rises for 12 frames and falls for 12 in each 24-frame cycle. paint lifts the drawing by half
     * of this value, so the sway covers 6 pixels.
     */
    private int bobOffset;
    private int facing2;
    private int attackPhase;
    private int nextAttackTime;
    /**
     * Centre of the target marker in world pixels. Between attacks it rests at (212, 42).
     */
    private int targetX;
    private int targetY;
    private int homeX2 = 292;
    private int homeY2 = 52;

    public Airship(BattleScreen world, Image[] images, int x, int y, int type) {
        super(world, images, x, y, type);
        targetX = 212;
        targetY = 42;
        setScroll(homeX2, homeY2);
        // Arms the first attack at least 64 frames ahead, plus MathUtil.randomInt(64) more. Phase
        // 32 re-arms the timer with the same formula.
        nextAttackTime = GameCanvas.frameCount + 64 + MathUtil.randomInt(64);
    }

    public void nextAttack() {
        // The superclass attack runs only when scrollY is at or below homeY2.
        if (getScrollY() < homeY2)
            return;

        super.nextAttack();
    }

    public void update() {
        super.update();

        if (GameCanvas.frameCount % 24 < 12)
            bobOffset++;
        else
            bobOffset--;

        if (GameCanvas.frameCount % 128 == 0) {
            Glow glow = new Glow(world, world.getEffectImages(17), 1);
            glow.setScroll(32 + MathUtil.randomInt(256), 48 + MathUtil.randomInt(-312));
            world.addEffect(glow);
        }

        // Homing is suspended during a lunge, so its upward step does not undo the lunge's fall.
        if (actionState != LUNGE) {

            if (getScrollX() != homeX2) {
                int offsetX = 0;
                // Steps at most 4 pixels toward homeX2, so it never overshoots. From x = 300 the
                // step is -4, and from x = 290 it is +2.
                if (getScrollX() < homeX2)
                    offsetX = Math.min(4, homeX2 - getScrollX());
                else
                    offsetX = -Math.min(4, getScrollX() - homeX2);

                moveX(offsetX);
            }
            // Only climbs, 2 pixels a frame. A ship above home height is left where it is.
            if (getScrollY() > homeY2)
                moveY(-2);
        }

        // Once the timer fires, attackPhase steps once per frame. Phase 0 marks the old target and
        // moves it off screen, 8 picks a new target, 16 places the ship beside it, and 32
        // finishes and re-arms the timer.
        if (GameCanvas.frameCount >= nextAttackTime) {
            if (attackPhase == 0) {
                Glow glow = new Glow(world, world.getEffectImages(17), 1);
                glow.setScroll(targetX, targetY);
                world.addEffect(glow);
                targetY = -100;
            }
            if (attackPhase == 8) {
                targetX = MathUtil.randomInt(320);
                targetY = GameCanvas.screenHeight - 56 - MathUtil.randomInt(42);
                // Facing 1 when the player is to the right of the target, so the ship is placed
                // 24 pixels toward the player.
                if (world.getPlayer().getScrollX() > targetX)
                    facing2 = 1;
                else
                    facing2 = 0;
                Glow glow = new Glow(world, world.getEffectImages(17), 1);
                glow.setScroll(targetX, targetY);
                world.addEffect(glow);
            }
            if (attackPhase == 16) {
                // Example: a target at (100, 200) with facing2 set to 1 puts the ship at (124,
                // 198).
                setScrollX(targetX + (facing2 == 1 ? 24 : -24));
                setScrollY(targetY - 2);
                setFacing(facing2);
                setFrame(3);
            }
            // Phase 32 ends the sequence instead of advancing it, so phases 0 to 32 span 33
            // consecutive frames.
            if (attackPhase == 32) {
                Glow glow = new Glow(world, world.getEffectImages(17), 1);
                glow.setScroll(targetX, targetY);
                world.addEffect(glow);
                targetX = 212;
                targetY = 42;
                attackPhase = 0;
                nextAttackTime = GameCanvas.frameCount + 64 + MathUtil.randomInt(64);
            } else {
                attackPhase++;
            }
        }
    }

    public void paint(Graphics g) {
        // The hull is anchored by its top-right corner at world x 320, whatever the ship's own
        // position is.
        g.drawImage(images[2], 320 - world.getCameraX(), -(bobOffset >> 1) - world.getCameraY(), Graphics.TOP | Graphics.RIGHT);
        // In phases 1 to 7 the marker is not drawn. images[4] appears from phase 8, and images[3]
        // joins it from phase 16. With facing2 set to 1, both go through the SpriteDrawer with
        // argument 2.
        if (attackPhase > 0) {
            SpriteDrawer drawer = DrawerFactory.createDrawer(g);
            if (facing2 == 0) {
                if (attackPhase >= 16)
                    g.drawImage(images[3], targetX - world.getCameraX(), targetY - world.getCameraY(), Graphics.HCENTER | Graphics.VCENTER);
                if (attackPhase >= 8 && attackPhase <= 32)
                    g.drawImage(images[4], targetX - world.getCameraX(), targetY - world.getCameraY(), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (attackPhase >= 16)
                    drawer.drawSprite(images[3], targetX - world.getCameraX(), targetY - world.getCameraY(), Graphics.HCENTER | Graphics.VCENTER, 2);
                if (attackPhase >= 8 && attackPhase <= 32)
                    drawer.drawSprite(images[4], targetX - world.getCameraX(), targetY - world.getCameraY(), Graphics.HCENTER | Graphics.VCENTER, 2);
            }

        } else {
            g.drawImage(images[3], targetX - world.getCameraX() - 16, targetY - (bobOffset >> 1) - world.getCameraY(), Graphics.HCENTER | Graphics.VCENTER);
        }
        super.paint(g);
    }

    /**
     * Falls 8 pixels a frame until scrollY reaches 240, then hands over to the superclass lunge.
     */
    public void lunge() {
        if (getScrollY() < 240)
            moveY(8);
        else
            super.lunge();
    }
}
