/*
 * Shows a floating number. The constructor splits value into decimal digits and a pixel width,
 * update slides the popup for ten ticks and then hides it, and paint draws one digit image per
 * place. Mode 0 rises and is drawn relative to the camera. Mode 1 slides left, is drawn without
 * the camera offset and puts a suffix image after its digits.
 */
package game.effect;

import game.battle.BattleScreen;
import game.level.Sprite2;
import game.util.MathUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Popup extends Sprite2 {
    /**
     * Loaded once for all popups; if loading fails the stack trace is printed and it stays null.
     */
    private static Image sprite = null;
    private int[] digits;
    private int mode;
    private int ticksLeft;
    private int value;
    private int width;

    static {
        try {
            sprite = Image.createImage("/image/seq.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public Popup(BattleScreen world, Image[] images, int value, int x, int y, int mode) {
        super(world, images, 0);
        this.mode = mode;
        this.value = value;
        if (mode == 0) {
            setPosition(x - 4 + MathUtil.randomInt(8), y - 8 + MathUtil.randomInt(16));
        } else {
            setPosition(x, y);
        }
        // For value 305 the loop runs three times, giving count 3 and width 48; zero or negative
        // values give count 0.
        int rest = value;
        int count = 0;
        while (true) {
            if (rest <= 0) {
                break;
            }
            rest /= 10;
            this.width += 16;
            count++;
        }
        rest = value;
        if (count > 0) {
            this.digits = new int[count];
        } else {
            // Count 0 still gets one slot, left at 0, so a single zero digit is drawn.
            this.digits = new int[1];
        }
        int offset = 0;
        while (true) {
            if (offset >= count) {
                break;
            }
            // Digits are stored least significant first: 305 becomes 5, 0, 3.
            this.digits[offset] = rest % 10;
            rest /= 10;
            offset++;
        }
        this.ticksLeft = 10;
    }

    @Override
	public void update() {
        switch (this.mode) {
            case 0:
                if (this.ticksLeft > 0) {
                    // Steps shrink 10, 9, … 1, so the popup rises 55 pixels in total and hides on
                    // the eleventh update.
                    moveBy(0, -this.ticksLeft);
                    this.ticksLeft--;
                    return;
                }
                setVisible(false);
                return;
            case 1:
                if (this.ticksLeft > 0) {
                    moveBy(-this.ticksLeft, 0);
                    this.ticksLeft--;
                    return;
                }
                setVisible(false);
                return;
            default:
                return;
        }
    }

    @Override
	public void paint(Graphics g) {
        int offset;
        switch (this.mode) {
            case 0:
                for (offset = 0; offset < this.digits.length; offset++) {
                    // Digit k sits at x + width - 16k, so 305 draws 3 at x+16, 0 at x+32 and 5 at
                    // x+48, reading left to right.
                    g.drawImage(this.images[this.digits[offset]], ((getX() - this.world.getCameraX()) + this.width) - (offset * 16), getY() - this.world.getCameraY(), 20);
                }
                return;
            case 1:
                for (offset = 0; offset < this.digits.length; offset++) {
                    // Digits run leftward from x, so the last digit ends at x and the suffix image
                    // goes just to its right.
                    g.drawImage(this.images[this.digits[offset]], getX() - (offset * 16), getY(), 20);
                    g.drawImage(sprite, getX() + 16, getY(), 20);
                }
                return;
            default:
                return;
        }
    }
}
