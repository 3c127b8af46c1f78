/*
 * Runs a two-tab shop screen over GameData: tab 0 lists a fixed catalogue built once from itemIds,
 * and tab 1 lists owned materials that setTab rebuilds from the hero stats. One cursor is shared
 * by both tabs, and buy and sell act on its row, changing GameData.money and GameData.heroStats
 * directly. setTab resets cursor and scroll and sets maxScroll; the constructor calls it, so these
 * are ready before first use. draw recomputes scroll from the cursor after each frame.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.config.LayoutConstants;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;

public class Inventory
implements LayoutConstants {
    private static final int TAB_ITEMS = 0;
    private static final int TAB_MATERIALS = 1;
    private int tab;
    private Item[] items = new Item[itemIds.length];
    private Item[] materials;
    private int cursor;
    private int scroll;
    private int maxScroll;

    public Inventory() {
        int i = 0;
        while (i < this.items.length) {
            // The 99 count is not what the items tab displays; it prints GameData.heroStats for
            // the id instead.
            this.items[i] = new Item(itemIds[i], 99);
            ++i;
        }
        this.setTab(0);
    }

    public void buy() {
        // Buys one unit only when money covers the price, so money never drops below 0 here.
        if (GameData.money - this.items[this.cursor].getPrice() >= 0) {
            // Only heroStats changes; materials is a snapshot taken in setTab, so tab 1 shows the
            // new unit only after the next setTab call.
            GameData.heroStats[this.items[this.cursor].getId()] = GameData.heroStats[this.items[this.cursor].getId()] + 1;
            GameData.money -= this.items[this.cursor].getPrice();
        }
    }

    public void draw(Graphics g) {
        UiPainter.drawFrameArray(g, tabRect);
        UiPainter.drawFrameArray(g, listRect);
        UiPainter.drawFrameArray(g, detailRect);
        UiPainter.drawFrameArray(g, bottomRect);
        g.setColor(0xFFFFFF);
        g.drawString(tabLabels[0], tabLabelX[0], 5, 20);
        g.drawString(tabLabels[1], tabLabelX[1], 5, 24);
        switch (this.tab) {
            case 0: {
                if (this.items != null) {
                    // Rows are 16px apart and shifted up by scroll. The clip hides rows outside
                    // the list box and is reset to the full screen before the detail area is
                    // drawn.
                    g.setClip(listRect[0] + 4, listRect[1] + 4, listRect[2] - 8, listRect[3] - 8);
                    int i = 0;
                    while (i < this.items.length) {
                        int y = listRect[1] + 4 + i * 16 - this.scroll;
                        this.items[i].drawIcon(g, 20, y);
                        this.items[i].drawName(g, 40, y, 20);
                        // Divisor 0 prints the full price, while the materials tab passes 2 to
                        // show the quarter price that sell pays.
                        this.items[i].drawValue(g, listRect[0] + listRect[2] - 4, y, 24, 0);
                        ++i;
                    }
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    this.items[this.cursor].drawDescription(g, 4, detailRect[1] + 4, 20);
                    // Set after drawing, so it takes effect next frame. Cursor 5 gives 80 - 40 =
                    // 40, placing the cursor row 44px below the list top; with 10 items maxScroll
                    // is 160, and the cap of 64 leaves 40.
                    this.scroll = this.cursor * 16 - 48 + 8;
                    this.scroll = this.scroll < 0 ? 0 : this.scroll;
                    this.scroll = this.scroll > this.maxScroll - 96 ? this.maxScroll - 96 : this.scroll;
                }
                g.setColor(0xFFFFFF);
                g.drawString(new StringBuffer().append("x ").append(GameData.heroStats[this.items[this.cursor].getId()]).toString(), detailRect[0] + detailRect[2] - 4, detailRect[1] + 5, 24);
                break;
            }
            case 1: {
                if (this.materials != null) {
                    g.setClip(listRect[0] + 4, listRect[1] + 4, listRect[2] - 8, listRect[3] - 8);
                    int i = 0;
                    while (i < this.materials.length) {
                        int y = listRect[1] + 4 + i * 16 - this.scroll;
                        this.materials[i].drawIcon(g, 20, y);
                        this.materials[i].drawName(g, 40, y, 20);
                        this.materials[i].drawValue(g, listRect[0] + listRect[2] - 4, y, 24, 2);
                        ++i;
                    }
                    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    this.materials[this.cursor].drawDescription(g, 4, detailRect[1] + 4, 20);
                    g.setColor(0xFFFFFF);
                    g.drawString(new StringBuffer().append("x ").append(this.materials[this.cursor].getCount()).toString(), detailRect[0] + detailRect[2] - 4, detailRect[1] + 5, 24);
                    // Recomputed only when the list is at least 96px (six rows) tall; a shorter list
                    // stays at 0.
                    this.scroll = this.maxScroll >= 96 ? this.cursor * 16 - 48 + 8 : this.scroll;
                    this.scroll = this.scroll > this.maxScroll - 96 ? this.maxScroll - 96 : this.scroll;
                    this.scroll = this.scroll < 0 ? 0 : this.scroll;
                    break;
                }
            }
        }
        // The arrow uses the same row spacing and scroll as the list, so it stays beside the
        // cursor row.
        UiPainter.drawArrow(g, 4, listRect[1] + this.cursor * 16 + 4 - this.scroll, 3);
        g.setColor(0xFFFFFF);
        g.drawString("\u6301\u6709\u91d1\u94b1:", 8, bottomRect[1] + 6, 20);
        g.drawString(String.valueOf(GameData.money), GameCanvas.screenWidth - 24, bottomRect[1] + 6, 24);
    }

    public void moveUp() {
        switch (this.tab) {
            case 0: {
                // No wrapping: the cursor stops at the first row, and tab 1 does nothing while
                // materials is null.
                if (this.cursor <= 0) break;
                --this.cursor;
                break;
            }
            case 1: {
                if (this.materials == null || this.cursor <= 0) break;
                --this.cursor;
            }
        }
    }

    public void moveDown() {
        switch (this.tab) {
            case 0: {
                // Stops at the last row.
                if (this.cursor >= this.items.length - 1) break;
                ++this.cursor;
                break;
            }
            case 1: {
                if (this.materials == null || this.cursor >= this.materials.length - 1) break;
                ++this.cursor;
            }
        }
    }

    public void setTab(int newTab) {
        this.tab = newTab;
        int[] stats = GameData.getHeroStats();
        int count = 0;
        int i = 0;
        // Only ids 0 to 29 are scanned. A first pass counts owned ids to size the array exactly,
        // and a second fills it in ascending id order: stats of 3 at id 1 and 2 at id 3 give
        // materials for ids 1 and 3.
        while (i < 30) {
            if (stats[i] > 0) {
                ++count;
            }
            ++i;
        }
        // Cursor and scroll restart at the top on every switch, and materials is rebuilt even when
        // switching to tab 0.
        this.scroll = 0;
        this.cursor = 0;
        if (count > 0) {
            this.materials = new Item[count];
            int index = 0;
            i = 0;
            while (i < 30) {
                if (stats[i] > 0) {
                    this.materials[index] = new Item(i, stats[i]);
                    ++index;
                }
                ++i;
            }
        } else {
            this.materials = null;
        }
        // maxScroll is the list height in pixels at 16 per row; on tab 1 with no materials it
        // keeps its previous value.
        if (this.tab == 0) {
            this.maxScroll = this.items.length * 16;
        } else if (this.materials != null) {
            this.maxScroll = this.materials.length * 16;
        }
    }

    public void sell() {
        // A row whose count reaches 0 stays listed until setTab rebuilds the array.
        if (this.materials != null && this.materials[this.cursor].getCount() > 0) {
            this.materials[this.cursor].setCount(this.materials[this.cursor].getCount() - 1);
            GameData.heroStats[this.materials[this.cursor].getId()] = this.materials[this.cursor].getCount();
            // Pays a quarter of the price via >> 2, so price 100 returns 25.
            GameData.money += this.materials[this.cursor].getPrice() >> 2;
        }
    }
}
