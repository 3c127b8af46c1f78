/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves. Only the
 * members the game calls: the horizontal flip and drawImage with a manipulation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;

    public void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
