package game.effect;

import game.battle.BattleScreen;
import game.util.MathUtil;

import javax.microedition.lcdui.Image;

/**
 * A particle thrown up and sideways that arcs back down. It rises by fallY, which drops by one
 * each update and then turns negative, and it hides at y 280.
 */
public class Shot extends Effect {
    private int driftX;
    private int fallY;
    private int phase;

    public Shot(BattleScreen battleScreen, Image[] effectImages, int type, int x, int y, int facing) {
        super(battleScreen, effectImages, new int[]{0, 1, 2}, type);
        // Sets frame directly; update never calls super.update(), so this image stays for the
        // shot's life.
        this.frame = MathUtil.randomInt(3);
        this.facing = facing;
        this.driftX = 2 + MathUtil.randomInt(4);
        this.fallY = 4 + MathUtil.randomInt(8);
        setPosition(x - 0, y - this.fallY);
    }

    public void update() {
        if (getY() < 280) {
            moveBy(this.facing == 0 ? -this.driftX : this.driftX, -this.fallY);
            // e.g. fallY 6 gives upward steps of 6, 5, … 1, 0, then downward steps of 1, 2, ….
            this.fallY--;
            return;
        }
        setVisible(false);
    }
}
