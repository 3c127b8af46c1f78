/*
 * Draws one cell of a horizontal image strip. frames maps each frame index to a strip column, and
 * paint sets sourceX to that column times the cell width before ImageSprite draws. nextFrame loops
 * back to 0 after the last entry, and setFrame must stay within frames.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends ImageSprite {
    private int frame;
    private int[] frames = new int[1];

    public AnimatedSprite(Image image, int w, int h) {
        super(image, w, h);
    }

    public AnimatedSprite(Image image) {
        super(image);
    }

    public int getFrameValue() {
        return frames[frame];
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frames.length;
    }

    public void nextFrame() {
        if (frame < getFrameCount() - 1)
            frame++;
        else
            frame = 0;
    }

    public void paint(Graphics g) {
        // Example: frames {5, 6}, width 16 and frame 1 give sourceX 96.
        setSourceX(frames[frame] * getWidth());
        super.paint(g);
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setFrames(int[] frames) {
        this.frames = frames;
    }
}
