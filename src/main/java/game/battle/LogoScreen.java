/*
 * Shows a startup splash in three phases and then asks the canvas for scene 2. The first two
 * phases each draw one of the two logoFrames centred on a white screen. Both tick, after more than
 * 3000 ms, and update, on input, move to the next phase and restart startTime. In the last phase
 * tick counts frames, and paint uses that count with the inherited state field to play a lightning
 * strip, then the logo under five glint frames, then the logo alone.
 */
package game.battle;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoScreen extends Scene {
    private static final int PHASE_FIRST = 0;
    private static final int PHASE_SECOND = 1;
    private static final int PHASE_DONE = 2;

    private Image logo;
    private Image[] glintFrames;
    private Image lightning;
    private Image[] logoFrames;

    private long startTime;
    /**
     * Counts ticks only in PHASE_DONE. paint resets it to 0 whenever it moves state on, so each
     * animation step counts from zero.
     */
    private int frame;
    private int phase;

    public LogoScreen(GameCanvas canvas) {
        super(canvas);
    }

    public void unload() {
    }

    public void enter() {
        // Only the timer restarts here. phase, frame and state keep their values.
        startTime = System.currentTimeMillis();
    }

    public void update() {
        // Input applies the same transitions as the timeout in tick. Each restart of
        // startTime gives the next phase a full 3000 ms.
        if (checkInput()) {
            switch (phase) {
                case PHASE_FIRST:
                    phase = PHASE_SECOND;
                    startTime = System.currentTimeMillis();
                    break;
                case PHASE_SECOND:
                    phase = PHASE_DONE;
                    startTime = System.currentTimeMillis();
                    break;
                case PHASE_DONE:
                    // phase stays PHASE_DONE, so each further input repeats the scene request.
                    canvas.setNextScene(2);
                    break;
            }
        }
    }

    public void tick() {
        // Strictly more than 3000 ms must pass. In PHASE_DONE startTime is not restarted, so once
        // the time is up every later tick repeats the scene request.
        if (System.currentTimeMillis() - startTime > 3000L) {
            switch (phase) {
                case PHASE_FIRST:
                    phase = PHASE_SECOND;
                    startTime = System.currentTimeMillis();
                    break;
                case PHASE_SECOND:
                    phase = PHASE_DONE;
                    startTime = System.currentTimeMillis();
                    break;
                case PHASE_DONE:
                    canvas.setNextScene(2);
                    break;
            }
        }
        // frame counts only in the last phase and drives paint's animation. state selects the step.
        if (phase == PHASE_DONE) {
            frame++;
        }
    }

    public void load() {
        canvas.setTargetLoad(100);
        try {
            logo = loadImage("logo/logo");
            glintFrames = loadImages("logo/guang", 5);
            lightning = loadImage("logo/lei");
            logoFrames = loadImages("logo/logo", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        switch (phase) {
            case PHASE_FIRST:
                g.setColor(16777215);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // Anchor 3 is HCENTER|VCENTER, so the image is centred on the middle of the
                // screen.
                g.drawImage(logoFrames[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                break;
            case PHASE_SECOND:
                g.setColor(16777215);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.drawImage(logoFrames[1], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                break;
            case PHASE_DONE:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                switch (state) {
                    case 0:
                        if (frame < 6) {
                            // frame 0-5 gives slice 0, 1 and 2, each held for two ticks. The clip
                            // is a 24 px band whose top is (screenHeight - 24) >> 1, because minus
                            // binds tighter than shift; with screenHeight 320 that is 148. The
                            // image's top is raised by slice*24, so frame 4 (slice 2) shows rows
                            // 48-71 of the lightning image inside the band.
                            int slice = frame >> 1;
                            g.setClip(0, GameCanvas.screenHeight - 24 >> 1, GameCanvas.screenWidth, 24);
                            g.drawImage(lightning, GameCanvas.screenWidth >> 1,
                                    (GameCanvas.screenHeight - 24 >> 1) - slice * 24, 17);
                            // Restores the full-screen clip so later drawing is not cut to the
                            // band.
                            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                        } else {
                            // The step changes inside paint, so the paint that sees frame 6 draws
                            // only the black fill.
                            state = 1;
                            frame = 0;
                        }
                        break;
                    case 1:
                        g.drawImage(logo, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 4, 3);
                        if (frame < 10) {
                            // frame 0-9 gives indexes 0-4, matching the five glint images. At
                            // frame 10 the glint ends and state 2 keeps the logo still.
                            g.drawImage(glintFrames[frame >> 1], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                        } else {
                            frame = 0;
                            state = 2;
                        }
                        break;
                    case 2:
                        g.drawImage(logo, GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) + 4, 3);
                        break;
                }
                break;
        }
    }
}
