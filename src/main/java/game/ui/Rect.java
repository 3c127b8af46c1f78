/*
 * A box stored as a centre plus a half width and a half height, the reading intersects uses.
 * contains instead treats x and y as the top-left corner and excludes the edges.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

public class Rect {
	private int width;
	private int height;
	private int x;
	private int y;

	public Rect(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void drawOutline(Graphics g, int col, int offset) {
		if(width > 0 && height > 0) {
		g.setColor(col);
		// Spans twice each half-extent around the centre, shifted left by offset.
		g.drawRect(x - width - offset, y - height, width<<1, height<<1);
		}
	}

	public boolean contains(int x, int y) {
		if(x > this.x && x < this.x + width)
			if(y > this.y && y < this.y + height)
				return true;

		return false;
	}

	public boolean intersects(Rect r2) {
		// For example, centres 30 apart with half-widths 20 and 10 still intersect, since 30 <=
		// 30.
		return ((Math.abs(x - r2.x) <= width + r2.width) &&
				(Math.abs(y - r2.y) <= height + r2.height));
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

}
