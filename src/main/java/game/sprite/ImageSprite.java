/*
 * Draws a width-by-height window of an image at its scroll position, minus origin and the Widget
 * position. paint narrows the clip to that window and draws the whole image shifted back by
 * sourceX and sourceY, so only the chosen region shows. It then restores the caller's clip.
 * setImage resets the window to the full image, and the single-value setters clamp sizes and
 * source offsets.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Widget {
    /**
     * paint handles only HCENTER|VCENTER and BOTTOM|HCENTER. Any other anchor leaves offsetX and
     * offsetY unchanged, which is 0 unless an earlier paint set them.
     */
    private int anchor;
    private int offsetX;
    private int offsetY;
    private int height;
    private int width;
    private int sourceX;
    private int sourceY;
    private javax.microedition.lcdui.Image image;
    private int imageHeight;
    private int imageWidth;
    /**
     * Subtracted from the scroll position, so this point of the sprite lands on the scroll
     * position.
     */
    private int originX;
    private int originY;

    public ImageSprite(javax.microedition.lcdui.Image image, int w, int h) {
        setImage(image, w, h);
    }

    public ImageSprite(javax.microedition.lcdui.Image image) {
        setImage(image);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getSourceX() {
        return sourceX;
    }

    public int getSourceY() {
        return sourceY;
    }

    public int getDrawX() {
        return getScrollX() - originX;
    }

    public int getDrawY() {
        return getScrollY() - originY;
    }

    public javax.microedition.lcdui.Image getImage() {
        return image;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void adjustHeight(int offsetY) {
        setHeight(height + offsetY);
    }

    public void adjustWidth(int offsetX) {
        setWidth(width + offsetX);
    }

    public void adjustSourceX(int offsetX) {
        setSourceX(sourceX + offsetX);
    }

    public void adjustSourceY(int offsetY) {
        setSourceY(sourceY + offsetY);
    }

    public void paint(Graphics g) {
        // Drawing depends only on the enabled flag.
        if (!isEnabled())
            return;

        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
                offsetX = width >> 1;
                offsetY = height >> 1;
                break;

            case Graphics.BOTTOM | Graphics.HCENTER:
                offsetX = width >> 1;
                offsetY = height;
                break;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Example: centred anchor, size 32×24, scroll (100, 50), origin and position 0. The clip
        // is (84, 38) sized 32×24, and the image is drawn at (84 - sourceX, 38 - sourceY).
        g.setClip(getDrawX() - getX() - offsetX, getDrawY() - getY() - offsetY, getWidth(), getHeight());
        g.drawImage(image, getDrawX() - getX() - sourceX - offsetX, getDrawY() - getY() - sourceY - offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    /**
     * Sets all four fields directly, without the clamping the single setters apply.
     */
    public void setSourceRect(int sourceX, int sourceY, int width, int height) {
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.width = width;
        this.height = height;
    }

    /**
     * Clamped to the image height. A negative value becomes 1, while 0 is kept, and setWidth
     * follows the same rule.
     */
    public void setHeight(int height) {
        this.height = height;
        if (this.height > imageHeight)
            this.height = imageHeight;

        if (this.height < 0)
            this.height = 1;

    }

    public void setWidth(int width) {
        this.width = width;
        if (this.width > imageWidth)
            this.width = imageWidth;
        if (this.width < 0)
            this.width = 1;
    }

    /**
     * Only negative values are clamped; nothing limits the value to the image width.
     */
    public void setSourceX(int sourceX) {
        this.sourceX = sourceX;
        if (this.sourceX < 0)
            this.sourceX = 0;
    }

    public void setSourceY(int sourceY) {
        this.sourceY = sourceY;
        if (this.sourceY < 0)
            this.sourceY = 0;
    }

    /**
     * The given size replaces the full-image size that setImage(image) just set, with no clamping.
     */
    public void setImage(javax.microedition.lcdui.Image image, int width, int height) {
        setImage(image);
        this.width = width;
        this.height = height;
    }

    /**
     * image must not be null, because its size is read.
     */
    public void setImage(javax.microedition.lcdui.Image image) {
        this.image = image;
        sourceX = 0;
        sourceY = 0;
        imageWidth = image.getWidth();
        width = imageWidth;
        imageHeight = image.getHeight();
        height = imageHeight;
    }

    public void setOrigin(int originX, int originY) {
        setOriginX(originX);
        setOriginY(originY);
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }
}
