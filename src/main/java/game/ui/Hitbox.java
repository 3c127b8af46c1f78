/*
 * Holds an integer box for UI hit tests and outlines; setBounds sets all four fields, setPosition
 * only x and y, and contains, overlaps and drawBorder each read them in their own way.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

public class Hitbox {
    private int x;
    private int y;
    private int width;
    private int height;

    public Hitbox(int x, int y, int width, int height) {
        this.setBounds(x, y, width, height);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * Draws a 2*width by 2*height outline around (x, y), moved left by lineWidth; nothing is drawn
     * when either size is 0 or below.
     */
    public void drawBorder(Graphics g, int color, int lineWidth) {
        if (this.width > 0 && this.height > 0) {
            g.setColor(color);
            g.drawRect(this.x - this.width - lineWidth, this.y - this.height, this.width << 1, this.height << 1);
        }
    }

    /**
     * Edges are excluded: x=10 with width=20 accepts only 11 to 29.
     */
    public boolean contains(int x, int y) {
        if (x > this.x && x < this.x + this.width && y > this.y && y < this.y + this.height) {
            return true;
        }
        return false;
    }

    /**
     * Takes x, y as a centre and the sizes as half-extents; touching counts, so centres 10 apart
     * with widths 5 and 5 overlap.
     */
    public boolean overlaps(Hitbox other) {
        return Math.abs(this.x - other.x) <= this.width + other.width && Math.abs(this.y - other.y) <= this.height + other.height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
