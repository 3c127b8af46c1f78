/*
 * Base for drawable items. It holds a scroll position changed by setScroll, moveX and moveY, and a
 * separate x/y set by setPosition. The visible and enabled flags both start true. update and paint
 * do nothing here, and ImageSprite's paint skips disabled widgets and subtracts x/y from its draw
 * point.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    private boolean visible = true;
    private int x;
    private int y;
    private boolean enabled = true;
    private int scrollX;
    private int scrollY;

    public Widget(int scrollX, int scrollY) {
        setScroll(scrollX, scrollY);
    }

    public Widget() {
    }

    public boolean isVisible() {
        return visible;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Moves horizontally, then vertically. dx and dy are added to the scroll position with no
     * limits.
     */
    public void moveBy(int dx, int dy) {
        moveX(dx);
        moveY(dy);
    }

    public void moveX(int dx) {
        scrollX += dx;
    }

    public void moveY(int sy) {
        scrollY += sy;
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setScroll(int scrollX, int scrollY) {
        setScrollX(scrollX);
        setScrollY(scrollY);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
