package game;

import game.battle.Scene;
import game.battle.TitleScreen;
import game.sprite.ImageSprite;

import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator (headless, RMS in memory) once per test JVM, sends keys
 * as the phone does and waits for the game's own state.
 */
public final class GameDriver {
    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static GameCanvas canvas;

    private static final StringBuffer errors = new StringBuffer();

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            System.setErr(new PrintStream(System.err, true) {
                public void println(Object x) {
                    String line = String.valueOf(x);
                    // first lines of stack traces only; the machine has no sound device, so
                    // MicroEmulator cannot open a MIDI line
                    if (!line.startsWith("\t") && !line.startsWith("Caused by")
                            && line.indexOf("MidiUnavailableException") < 0) {
                        errors.append(line).append('\n');
                    }
                    super.println(x);
                }
            });
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "game.GameMidlet" });
            waitFor(new Condition() {
                public boolean holds() {
                    return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
                            && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
                }
            });
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return canvas;
    }

    /** What the game printed as a thrown exception since the last call, sound device aside. */
    public static String takeErrors() {
        String text = errors.toString();
        errors.setLength(0);
        return text;
    }

    public static GameMidlet midlet() {
        return (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    public static Scene scene() {
        return canvas.scene;
    }

    /**
     * Holds the key until the game has taken it (or for a few frames, for keys that are read while
     * held), lets it go, and lets two more frames run.
     */
    public static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        long end = System.currentTimeMillis() + 200;
        while (((Integer) get(canvas, "keyState")).intValue() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
        end = System.currentTimeMillis() + 200;
        while (((Integer) get(canvas, "keyState")).intValue() != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(2);
        }
        display.keyReleased(keyCode);
        sleepFrames(2);
    }

    public static void press(int keyCode, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    public static void waitFor(Condition condition) throws Exception {
        waitFor(condition, 15000);
    }

    public static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // the scene is still loading
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the game");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the given scene has loaded and runs. */
    public static <T extends Scene> T waitScene(final Class<T> type) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return type.isInstance(canvas.scene) && ((Integer) get(canvas, "nextScene")).intValue() == -1;
            }
        });
        return type.cast(canvas.scene);
    }

    /** Asks GameCanvas for a scene, the way the scenes do, and waits until it runs. */
    public static <T extends Scene> T go(int sceneId, Class<T> type) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(canvas, "nextScene")).intValue() == -1;
            }
        });
        canvas.setNextScene(sceneId);
        return waitScene(type);
    }

    /** Opens the title, plays its intro through and waits until the menu takes keys. */
    public static TitleScreen openTitleMenu() throws Exception {
        final TitleScreen title = go(2, TitleScreen.class);
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((ImageSprite) get(title, "titleLine")).getWidth() >= 240
                        && ((ImageSprite) get(title, "girl")).getScrollX() >= 72;
            }
        });
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return state(title) == 1 && ((ImageSprite) get(title, "cursor")).getScrollX() <= 32;
            }
        });
        return title;
    }

    public static void sleepFrames(int frames) throws Exception {
        final int until = GameCanvas.frameCount + frames;
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.frameCount >= until || GameCanvas.quit || GameCanvas.paused;
            }
        });
    }

    public static Object get(Object target, String name) throws Exception {
        Field field = field(target.getClass(), name);
        return field.get(target);
    }

    public static int state(Scene scene) throws Exception {
        return ((Integer) get(scene, "state")).intValue();
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private GameDriver() {
    }
}
