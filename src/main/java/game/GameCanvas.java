/*
 * Runs the game loop on its own thread and draws every frame into one offscreen image, which paint
 * copies to the screen at the current offset. startGame loads images and save data, asks for scene
 * 1 and starts the thread. run then calls updateFrame, repaints and sleeps so each frame takes at
 * least frameDelay ms. A scene change goes through nextScene: updateFrame builds the new scene,
 * loads it on a timer thread and draws a progress bar; when loading is done it calls enter and
 * runs the scene each frame. Key events set bits in keyState, which scenes read with consumeKey
 * and clearKeys.
 */
package game;

import game.battle.BattleScreen;
import game.battle.GameOverScreen;
import game.battle.LogoScreen;
import game.battle.PrologueScreen;
import game.battle.Scene;
import game.battle.TitleScreen;
import game.battle.TownScreen;
import game.battle.WorldMapScreen;
import game.config.GameConstants;
import game.util.UiPainter;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable,
        GameConstants {

    /**
     * Graphics of the offscreen image; updateFrame hands it to scene.paint, and drawBackground
     * draws into it, so nothing is drawn straight onto the screen Graphics given to paint.
     */
    public static Graphics backBuffer = null;

    private GameMidlet midlet = null;

    public static Image offscreen = null;

    public static Image background = null;

    public static Image heroImages[] = null;

    public static boolean fullScreen = true;

    /**
     * Start values only; loadResources sets 240 by 320 before the offscreen image is made.
     */
    public static int screenWidth = 176;

    public static int screenHeight = 208;

    public static boolean paused = false;

    public static boolean quit = false;

    /**
     * Shortest frame length in ms; 33 gives about 30 frames per second.
     */
    public static long frameDelay = 33;

    private GameData gameData = null;

    private MusicManager sound = null;

    Scene scene = null;

    /**
     * Holds -1 while a scene runs; any other value is a scene id that changeScene builds on the
     * next frame.
     */
    private int nextScene;

    public static boolean ready = true;

    private Thread thread = null;

    /**
     * Counts unpaused frames only; keyPressed compares it with lastKeyFrame.
     */
    public static int frameCount = 0;

    public static int lastKeyFrame = 0;

    /**
     * Face 0, style 0 and size 8 are the MIDP system face, plain style and small size.
     */
    public static Font font = Font.getFont(0, 0, 8);

    private int lastKey;

    private int offsetX;

    /**
     * Drawn bar length, from 0 up to targetLoad in steps of 5.
     */
    private int loadProgress;

    private int offsetY;

    /**
     * One bit per mapped key, set by keyPressed and cleared by keyReleased, consumeKey or
     * clearKeys.
     */
    private int keyState = 0;

    /**
     * True from the frame that starts a scene change until the frame that calls enter.
     */
    private boolean loading;

    private int targetLoad;

    public static int animFrame;

    public GameCanvas(GameMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Unloads and drops the old scene first so its memory can be collected before the new one is
     * built. An id not in the switch leaves scene null.
     */
    private void changeScene(int sceneId) {
        if (this.scene != null) {
            this.scene.unload();
            this.scene = null;
        }
        this.offsetY = 0;
        this.offsetX = 0;
        System.gc();
        switch (sceneId) {
        case 1:
            this.scene = new LogoScreen(this);
            break;
        case 2:
            this.scene = new TitleScreen(this);
            break;
        case 3:
            this.scene = new PrologueScreen(this);
            break;
        case 4:
            this.scene = new WorldMapScreen(this);
            break;
        case 5:
            this.scene = new TownScreen(this);
            break;
        case 6:
            this.scene = new BattleScreen(this);
            break;
        case 100:
            this.scene = new GameOverScreen(this);
            break;
        default:
            break;
        }
    }

    /**
     * Anchor 20 is TOP | LEFT, so the image's top-left corner sits at 0,0.
     */
    public static void drawBackground() {
        backBuffer.drawImage(background, 0, 0, 20);
    }

    /**
     * The loading screen finishes only when this is 100 and loadProgress has reached it.
     */
    public void setTargetLoad(int targetLoad) {
        this.targetLoad = targetLoad;
    }

    // maps a key code to its bit in keyState
    private int mapKey(int keyCode) {
        // Several device-specific soft key codes share one bit each. Other keys go through
        // getGameAction; unmatched keys give 0.
        switch (keyCode) {

        case KEY_NUM1:
            return KEY_1;
        case KEY_NUM2:
            return KEY_2;
        case KEY_NUM3:
            return KEY_3;
        case KEY_NUM4:
            return KEY_4;
        case KEY_NUM5:
            return KEY_5;
        case KEY_NUM6:
            return KEY_6;
        case KEY_NUM7:
            return KEY_7;
        case KEY_NUM8:
            return KEY_8;
        case KEY_NUM9:
            return KEY_9;
        case KEY_NUM0:
            return KEY_0;

        case -21:
        case LEFT_SOFT_KEY_CODE:
        case 21:
            return KEY_SOFT_LEFT;
        case -22:
        case RIGHT_SOFT_KEY_CODE:
        case 22:
            return KEY_SOFT_RIGHT;

            default:
                switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                    return KEY_LEFT;
                case Canvas.RIGHT:
                    return KEY_RIGHT;
                case Canvas.UP:
                    return KEY_UP;
                case Canvas.DOWN:
                    return KEY_DOWN;
                case Canvas.FIRE:
                    return KEY_FIRE;
                }
        }
        return 0;
    }

    /**
     * True only when every bit of keyMask is set; with consume those bits are cleared so one press
     * acts once. Example: a mask of two keys gives false while only one of them is held.
     */
    public boolean consumeKey(int keyMask, boolean consume) {
        if ((this.keyState & keyMask) == keyMask) {
            if (consume) {
                this.keyState &= ~keyMask;
            }
            return true;
        }
        return false;
    }

    public GameData getGameData() {
        return this.gameData;
    }

    public MusicManager getSound() {
        return this.sound;
    }

    /**
     * Returns whether any key was pending before the clear.
     */
    public boolean clearKeys() {
        if (this.keyState == 0) {
            return false;
        }
        this.keyState = 0;
        return true;
    }

    public void hideNotify() { // from Canvas
    }

    /**
     * Must run before the thread starts, since updateFrame draws into backBuffer and background. A
     * failed image load is printed and leaves the later heroImages entries null. resetState runs
     * before load because load fills the arrays that resetState allocates.
     */
    private void loadResources() {
        setFullScreenMode(fullScreen);
        screenWidth = 240;
        screenHeight = 320;
        offscreen = Image.createImage(screenWidth, screenHeight);
        backBuffer = offscreen.getGraphics();
        backBuffer.setFont(font);
        try {
            background = Image.createImage("/image/bg.png");
            heroImages = new Image[46];
            for (int i = 0; i < 46; i++)
                heroImages[i] = Image.createImage("/image/hero/hero" + i
                        + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.gameData = new GameData();
        GameData.resetState();
        this.gameData.load();
        this.sound = new MusicManager();
    }

    protected void keyPressed(int keyCode) {
        int key = mapKey(keyCode);
        // A key is taken if it differs from the last one, or if at least one frame has passed
        // since the last accepted press. Example: the same key twice in frame 10 sets its bit
        // once; in frame 11 it is taken again.
        if (((GameCanvas.frameCount - GameCanvas.lastKeyFrame) >= 1)
                || ((key != this.lastKey))) {
            this.keyState |= key;
            this.lastKey = key;
            GameCanvas.lastKeyFrame = GameCanvas.frameCount;
        }
    }

    protected void keyReleased(int keyCode) {
        // Only this key's bit is cleared.
        this.keyState &= ~mapKey(keyCode);
    }

    public void quit() {
        quit = true;
    }

    /**
     * Anchor 20 is TOP | LEFT; setOffset shifts the whole frame.
     */
    protected void paint(Graphics graphics) {
        graphics.drawImage(offscreen, offsetX, offsetY, 20);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Paused frames sleep a full frameDelay and are not counted. Once quit is set the loop ends
     * and the midlet is destroyed from this thread.
     */
    public void run() {
        while (!quit) {
            if (paused) {
                throttle(0);
                continue;
            }
            long startTime = System.currentTimeMillis();
            updateFrame();
            repaint();
            // Blocks until paint has copied the offscreen image, so the next updateFrame does not
            // draw into it mid-copy.
            serviceRepaints();
            throttle(System.currentTimeMillis() - startTime);
            frameCount++;
        }
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * Sleeps the rest of the frame: an update of 20 ms sleeps 13 ms, and one of 33 ms or more does
     * not sleep.
     */
    private void throttle(long elapsed) {
        try {
            if (elapsed < GameCanvas.frameDelay)
                Thread.sleep(GameCanvas.frameDelay - elapsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setNextScene(int s) {
        nextScene = s;
    }

    public void showNotify() { // from Canvas
    }

    /**
     * Order matters: resources exist and nextScene is 1 before the loop's first frame.
     */
    public void startGame() {
        loadResources();
        setNextScene(1);
        this.thread = new Thread(this);
        this.thread.start();
    }

    // nextScene == -1 means the current scene runs; otherwise a loading screen
    // is shown until targetLoad reaches 100
    private void updateFrame() {
        try {
            // Clears to black each frame, then the scene updates, ticks and draws.
            if (nextScene == -1) {
                if (scene != null) {
                    backBuffer.setColor(0);
                    backBuffer.fillRect(0, 0, screenWidth, screenHeight);
                    scene.update();
                    scene.tick();
                    scene.paint(backBuffer);
                }
            } else if (!loading) {
                // Set before changeScene so the following frames go to the progress branch instead
                // of changing the scene again.
                loading = true;
                changeScene(nextScene);
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        // Runs on the timer thread about 1 ms later, so load runs outside this
                        // loop while the loading screen keeps drawing. This is the timer's only
                        // task, so its thread ends after it.
                        timer.cancel();
                        scene.load();
                    }
                };
                timer.schedule(timerTask, 1);
            } else if (loadProgress < targetLoad) {
                // From 0 it takes 20 frames to reach 100, about 660 ms at a frameDelay of 33. If
                // targetLoad stays below 100, no branch runs once progress reaches it, and the
                // last drawn frame stays on screen.
                loadProgress += 5;
                // animFrame cycles 0 to 7; each walkFrames entry it picks must be below 46, the
                // heroImages length.
                animFrame = (animFrame + 1) % 8;
                backBuffer.setColor(0);
                backBuffer.fillRect(0, 0, screenWidth, screenHeight);
                backBuffer.drawImage(background, 0, 0, 20);
                UiPainter.drawOutlinedString(
                        backBuffer,
                        new StringBuffer().append("载入中...").append(loadProgress)
                                .append("%").toString(), screenWidth >> 1,
                        screenHeight - 48, Graphics.TOP | Graphics.HCENTER,
                        0xAA4011, 0xFFE86A);
                backBuffer.setColor(0xFFE86A);
                // The bar starts at x 70 and is loadProgress pixels wide, so at 100 it ends at x
                // 170; the hero image is drawn at its end.
                backBuffer.fillRect(70, screenHeight - 24, loadProgress, 6);
                backBuffer.drawImage(heroImages[walkFrames[animFrame]],
                        70 + loadProgress, screenHeight - 48,
                        Graphics.BOTTOM | Graphics.HCENTER);
            } else if ((targetLoad == 100)) {
                // Clearing these readies the next scene change.
                loadProgress = 0;
                targetLoad = 0;
                nextScene = -1;
                loading = false;
                // enter runs once, after nextScene is back to -1, so the next frame runs the
                // scene.
                scene.enter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
