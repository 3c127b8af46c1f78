/*
 * Pairs an id with a count. Name, description and price come from the GameText tables by id, and
 * icons come from the static itemIcons array; the static initializer loads it once and leaves it
 * null if loading throws.
 */
package game.ui;

import game.GameCanvas;
import game.battle.Scene;
import game.config.GameText;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Item
implements GameText {
    final public static int DEFAULT_COUNT = 0;
    public static Image[] itemIcons;
    private int id;
    private int count;
    private int textColor;

    public Item(int id, int count) {
        this.id = id;
        this.count = count;
        this.textColor = 0xFFFFFF;
    }

    public void drawDescription(Graphics g, int x, int y, int anchor) {
        g.setColor(0xFFFFFF);
        g.drawString(this.getDescription(), x, y, anchor);
    }

    public void drawIcon(Graphics g, int x, int y) {
        // Ids 19 and 9 are drawn 3px right and 2px down; other ids are drawn at (x, y) with anchor
        // 20, which is TOP|LEFT.
        if (this.id == 19 || this.id == 9) {
            g.drawImage(itemIcons[this.id], x + 3, y + 2, 20);
            return;
        }
        g.drawImage(itemIcons[this.id], x, y, 20);
    }

    public static final void drawEntry(Graphics g, int id, int x, int y) {
        // Clips to a 16x16 window and shifts the image left by id*16, so only the 16px column
        // starting at id*16 shows; the clip is then reset to the full screen.
        g.setClip(x, y, 16, 16);
        g.drawImage(itemIcons[id], x - id * 16, y, 20);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xFAFAFA);
        g.drawString(names[id], x + 20, y, 20);
        g.drawString(String.valueOf(prices[id]), x + 144, y, 24);
    }

    public void drawName(Graphics g, int x, int y, int anchor) {
        g.setColor(this.textColor);
        g.drawString(this.getName(), x, y, anchor);
    }

    public void drawValue(Graphics g, int x, int y, int anchor, int divisor) {
        g.setColor(0xFFFFFF);
        // Shifts the price right by divisor: price 100 with divisor 2 shows 25.
        g.drawString(String.valueOf(this.getPrice() >> divisor), x, y, anchor);
    }

    public String getDescription() {
        return descriptions[this.id];
    }

    public String getName() {
        return names[this.id];
    }

    public int getPrice() {
        return prices[this.id];
    }

    public int getId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    static {
        try {
            itemIcons = Scene.loadImages("item/item", 40);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
