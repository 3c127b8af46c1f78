/*
 * A falling bolt that steps diagonally each update and leaves a Trail behind until it reaches the
 * ground line at y 264. There it hides, shakes the screen and passes its reach to a Burst spawned
 * at that spot.
 */
package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

public class Bolt extends Effect {
    private int startFrame = MathUtil.randomInt(4);
    private int offset;

    public Bolt(BattleScreen battleScreen, Image[] effectImages, int type) {
        super(battleScreen, effectImages, new int[]{0, 1, 2, 3}, type);
        // Field initializers run after super() returns, so startFrame is already set here; the
        // diagonal step is 7 plus that same random start frame.
        this.frameIndex = this.startFrame;
        this.offset = 7 + this.startFrame;
    }

    public void update() {
        super.update();
        if (getY() >= 264) {
            setVisible(false);
            this.world.setShake(2);
            Burst burst = new Burst(this.world, this.world.getEffectImages(10), getType());
            burst.setPosition(getX(), 264);
            burst.setReach(this.reach);
            this.world.addEffect(burst);
        } else {
            Trail trail = new Trail(this.world, this.world.getEffectImages(11), getType());
            trail.setPosition(getX(), getY());
            this.world.addEffect(trail);
        }
        switch (this.facing) {
            case 0:
                moveBy(this.offset, this.offset);
                break;
            case 1:
                moveBy(-this.offset, this.offset);
                break;
        }
        // Clamping lands the bolt exactly on 264, so the next update takes the ground branch; e.g.
        // y 259 with offset 9 becomes 268, is clamped to 264, and bursts on the next update.
        if (getY() > 264) {
            setY(264);
        }
    }
}
