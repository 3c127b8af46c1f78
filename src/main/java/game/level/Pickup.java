/*
 * Models a dropped item thrown sideways that arcs under gravity until it settles at ground line y
 * 264; its type chooses both the icon frame and the name from GameText.names.
 */
package game.level;

import game.util.MathUtil;
import game.battle.BattleScreen;
import game.config.GameText;
import game.ui.Item;

public class Pickup extends Sprite2 {

    private int lifeTime;
    private int speedX;
    private int typeIndex;
    private int fallSpeed;

    public Pickup(BattleScreen battleScreen, int type, int dir, int x, int y) {
        super(battleScreen, Item.itemIcons, 0);
        this.frame = type;
        this.facing = dir;
        typeIndex = type;
        speedX = 2 + MathUtil.randomInt(4);
        fallSpeed = 4 + MathUtil.randomInt(8);
        setPosition(x, y - fallSpeed);
        // The hit box starts 10000 px above the item and is moved onto it only after landing.
        hitBox.setBounds(getX(), getY() - 10000, 4, 4);
    }

    public String getName() {
        return GameText.names[typeIndex];
    }

    public int getItemId() {
        return typeIndex;
    }

    public void update() {
        // fallSpeed drops by 1 per update, so a fallSpeed of 4 first lifts the item 4+3+2+1 px
        // before it falls ever faster.
        if (getY() < 264) {
            moveBy(facing == 0 ? -speedX : speedX, -fallSpeed);
            --fallSpeed;
        } else {
            setY(264);
            setHitBoxPosition(getX(), getY());
        }
    }
}
