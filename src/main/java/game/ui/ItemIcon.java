/*
 * Item of type 3; drawIcon paints itemIcons[itemType + 30] top-left anchored at x, y.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

public class ItemIcon extends Item {
   public ItemIcon(int count) {
      super(3, count);
   }

   public static final void drawIcon(Graphics graphics, int x, int y, int itemType) {
      graphics.drawImage(Item.itemIcons[itemType + 30], x, y, 20);
   }
}
