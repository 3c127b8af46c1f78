/*
 * Runs a weapon-synthesis screen as a state machine. In state 0 the player picks one of seven
 * material slots for each of four ring positions; advance consumes the pick and moves step on, and
 * once step is 4 advance starts the run. update then spins the ring while shrinking its radius,
 * grows and shrinks a white disc, and at the end rolls success against the summed rates and writes
 * slot counts back to GameData.heroStats. draw renders every state from these fields, and reset
 * restores state 0 and reloads the slots.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Synthesizer {
    private Image[] images;
    private int frame;
    /**
     * update steps frame from 0 to 7 and wraps, so the three images play 0,1,2,1, each held for
     * two ticks.
     */
    private static final int[] frameIndices = new int[]{0, 0, 1, 1, 2, 2, 1, 1};
    private static final String[] resultTexts = new String[]{"合成成功", "合成失败"};
    private int resultIndex;
    private int slotIndex;             // currently selected slot index
    private int bonus;
    private static final int[][] recipeTable = new int[][]{{76, 27}, {124, 76}, {76, 124}, {28, 76}};
    private CostEntry[] slots;         // 7 material slots
    private CostEntry[] placed;        // 4 items placed in synthesis
    private int[] rates;               // material success rates
    private int angle;                 // current rotation angle
    private int radius;                // orbit radius
    private int step;                  // current placement step (0-3)
    private int state;                 // 0=selecting, 1=running, 2=expanding, 3=contracting, 4=result
    private int speed;                 // rotation speed
    private int pulse;                 // flash radius
    private Image background;

    public Synthesizer(Image bg) {
        // placed and rates are created before reset because reset writes into both; slots are
        // built by reset itself.
        this.rates = new int[4];
        this.placed = new CostEntry[4];
        int i = 0;
        while (i < 4) {
            this.placed[i] = new CostEntry(9, 1);
            ++i;
        }
        this.reset();
        try {
            this.background = bg;
            this.images = new Image[3];
            this.images[0] = Image.createImage("/image/mixtrue0.png");
            this.images[1] = Image.createImage("/image/mixtrue1.png");
            this.images[2] = Image.createImage("/image/mixtrue2.png");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once GameData.weaponLevel reaches 6. For steps 0-3, the current placed entry needs
     * an id of at most 27 and a positive count. One unit of the selected slot is consumed and the
     * step moves on. At step 4 the run animation (state 1) starts.
     */
    public void advance() {
        if (GameData.weaponLevel < 6) {
            if (this.step < 4) {
                if (this.placed[this.step].getId() > 27) {
                    return;
                }
                if (this.placed[this.step].getCount() <= 0) {
                    return;
                }
                // The selected slot's count drops. nextSlot and prevSlot store that same slot
                // object in placed, so the placed entry shows the drop too. GameData is not
                // touched until the result step in update.
                CostEntry costEntry = this.slots[this.slotIndex];
                costEntry.setCount(costEntry.getCount() - 1);
                ++this.step;
                // The new position is preloaded with the same slot so its rate counts at once;
                // position 3 is not preloaded and keeps its earlier entry until nextSlot or
                // prevSlot.
                if (this.step < 3) {
                    this.placed[this.step] = this.slots[this.slotIndex];
                    this.rates[this.step] = this.placed[this.step].getCost();
                }
            } else {
                this.setState(1);
            }
        }
    }

    public int getStep() {
        return this.step;
    }

    public int getState() {
        return this.state;
    }

    public void update() {
        int i;
        switch (this.state) {
            case 0: {
                break;
            }
            case 1: {
                this.frame = this.frame < frameIndices.length - 1 ? ++this.frame : 0;
                this.angle += this.speed;
                // The ring only spins until angle passes 90: from -90 at speed 4 that takes 46
                // ticks, reaching 94. After that each tick adds 1 to speed and takes 1 from
                // radius, so the 48px radius hits 0 after 48 more ticks, and the next tick enters
                // state 2.
                if (this.angle <= 90) break;
                ++this.speed;
                if (this.radius > 0) {
                    --this.radius;
                    break;
                }
                this.state = 2;
                break;
            }
            case 2: {
                // The disc grows 32px per tick until it is at least the screen height.
                if (this.pulse < GameCanvas.screenHeight) {
                    this.pulse += 32;
                    break;
                }
                this.state = 3;
                break;
            }
            case 3: {
                // pulse only moves in steps of 32 from 0, so it lands exactly on 0 before state 4.
                if (this.pulse > 0) {
                    this.pulse -= 32;
                    break;
                }
                this.state = 4;
                // The roll happens only while weapon is below 6. The chance compares sum(rates)
                // against randomInt(100). Rates of 20, 15, 10 and 0 give 45.
                if (GameData.weapon < 6) {
                    i = MathUtil.sum(this.rates);
                    if (MathUtil.randomInt(100) < i) {
                        this.resultIndex = 0;
                        // weapon is capped at 6, and weaponExp and weaponLevel go back to 0 on
                        // success.
                        GameData.weapon = Math.min(6, GameData.weapon + 1);
                        GameData.weaponExp = 0;
                        GameData.weaponLevel = 0;
                    } else {
                        this.resultIndex = 1;
                    }
                } else {
                    this.resultIndex = 1;
                }
                // Runs on success and failure alike: each slot's remaining count is written to
                // GameData.heroStats at its id, committing every unit that advance consumed.
                i = 0;
                while (i < 7) {
                    GameData.heroStats[this.slots[i].getId()] = this.slots[i].getCount();
                    ++i;
                }
                break;
            }
            case 4: {
                break;
            }
        }
    }

    public void spin() {
        ++this.angle;
    }

    /**
     * stepUp stops at 3 and stepDown at 0; neither updates placed or rates.
     */
    public void stepUp() {
        if (this.step < 3) {
            ++this.step;
        }
    }

    public void nextSlot() {
        if (this.step < 4) {
            // Wraps from the last of the seven slots back to 0, then stores the slot and its cost
            // as the current position's entry and rate.
            if (this.slotIndex < this.slots.length - 1) {
                ++this.slotIndex;
            } else {
                this.slotIndex = 0;
            }
            this.placed[this.step] = this.slots[this.slotIndex];
            this.rates[this.step] = this.placed[this.step].getCost();
        }
    }

    public void onClose() {
    }

    public void draw(Graphics g) {
        int i;
        g.drawImage(this.background, 0, 0, 20);
        g.drawImage(this.images[frameIndices[this.frame]], 120, 88, 3);
        if (GameData.weaponLevel < 6) {
            if (this.state != 4) {
                i = 0;
                while (i < 4) {
                    // Each position sits at angle + i*90 on a circle of the current radius. The
                    // cos and sin results are shifted right by 10, treating them as fixed-point
                    // with 1024 as one, and the 24x24 frame and 16x16 icon are offset by 12 and 8
                    // to centre them.
                    UiPainter.drawFrame(g, 120 + (this.radius * MathUtil.cos(this.angle + i * 90) >> 10) - 12, 88 + (this.radius * MathUtil.sin(this.angle + i * 90) >> 10) - 12, 24, 24);
                    this.placed[i].drawIcon(g, 120 + (this.radius * MathUtil.cos(this.angle + i * 90) >> 10) - 8, 88 + (this.radius * MathUtil.sin(this.angle + i * 90) >> 10) - 8);
                    ++i;
                }
            }
            UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 56, GameCanvas.screenWidth, 28);
            // While choosing, shows the current entry's cost as a percentage and the sum of all
            // four rates, or a fixed message when the entry has no units left, matching the count
            // check in advance.
            if (this.state == 0 && this.step < 4) {
                if (this.placed[this.step].getCount() > 0) {
                    g.setColor(0xFFFFFF);
                    g.drawString(new StringBuffer().append("\u6210\u529f\u51e0\u7387").append(this.placed[this.step].getCost()).append("%").toString(), 8, GameCanvas.screenHeight - 52, 20);
                    g.setColor(0xFFFFFF);
                    g.drawString(new StringBuffer().append("\u603b\u5408").append(MathUtil.sum(this.rates)).append("%").toString(), GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 52, 24);
                } else {
                    g.setColor(0xFFFFFF);
                    g.drawString("\u7269\u54c1\u6570\u91cf\u4e0d\u591f", 8, GameCanvas.screenHeight - 52, 20);
                }
            }
            if (this.state == 2 || this.state == 3) {
                g.setColor(0xFFFFFF);
                g.fillArc(120 - this.pulse, 88 - this.pulse, this.pulse << 1, this.pulse << 1, 0, 360);
            }
            if (this.state == 0 && this.step < 4) {
                // The two arrows sit left and right of the current position's frame and turn with
                // the ring.
                UiPainter.drawArrow(g, 90 + (this.radius * MathUtil.cos(this.angle + this.step * 90) >> 10), 80 + (this.radius * MathUtil.sin(this.angle + this.step * 90) >> 10), 2);
                UiPainter.drawArrow(g, 134 + (this.radius * MathUtil.cos(this.angle + this.step * 90) >> 10), 80 + (this.radius * MathUtil.sin(this.angle + this.step * 90) >> 10), 3);
            }
            // The result box shows the text for resultIndex. On success its frame holds the
            // ItemIcon for the new GameData.weapon; on failure the frame stays empty.
            if (this.state == 4) {
                UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 28 - 28, 240, 28);
                g.setColor(0xFFFFFF);
                g.drawString(resultTexts[this.resultIndex], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 56 + 4, 17);
                if (this.resultIndex == 0) {
                    UiPainter.drawFrame(g, 108, 76, 24, 24);
                    ItemIcon.drawIcon(g, 112, 80, GameData.weapon);
                } else {
                    UiPainter.drawFrame(g, 108, 76, 24, 24);
                }
            }
        } else {
            // At weaponLevel 6 or above only a fixed message is drawn, matching the guard that
            // makes advance do nothing.
            UiPainter.drawFrame(g, 0, GameCanvas.screenHeight - 28 - 28, 240, 28);
            g.setColor(0xFFFFFF);
            g.drawString("\u6b66\u5668\u7b49\u7ea7\u6700\u9ad8", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 28 - 24, 17);
        }
    }

    public void spinBack() {
        --this.angle;
    }

    public void stepDown() {
        if (this.step > 0) {
            --this.step;
        }
    }

    public void prevSlot() {
        if (this.step < 4) {
            if (this.slotIndex > 0) {
                --this.slotIndex;
            } else {
                this.slotIndex = this.slots.length - 1;
            }
            this.placed[this.step] = this.slots[this.slotIndex];
            this.rates[this.step] = this.placed[this.step].getCost();
        }
    }

    public void reset() {
        // Restores the starting ring (radius 48, angle -90, speed 4) and state 0; placed ids
        // return to 9 and rates to 0, so the total shown starts at 0.
        this.radius = 48;
        this.angle = -90;
        this.state = 0;
        this.speed = 4;
        this.pulse = 0;
        this.step = 0;
        this.slotIndex = 0;
        this.bonus = 0;
        int i = 0;
        while (i < 4) {
            this.placed[i].setId(9);
            this.rates[i] = 0;
            ++i;
        }
        // Builds seven new slot entries, each from its index and GameData.getSlotValues(2)[i].
        // Units consumed since the last reset and not yet written back by update are dropped.
        int[] levels = GameData.getSlotValues(2);
        this.slots = new CostEntry[7];
        i = 0;
        while (i < 7) {
            this.slots[i] = new CostEntry(i, levels[i]);
            ++i;
        }
    }

    public void setState(int state) {
        this.state = state;
    }
}
