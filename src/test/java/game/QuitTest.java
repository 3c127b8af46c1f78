/*
 * Opens the title menu, moves down four entries to the last one and confirms it; GameCanvas.quit
 * must then be set, and the thread held in the MIDlet's game field must end.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;


import org.junit.Test;

public class QuitTest {

    @Test
    public void lastTitleEntryEndsTheLoopAndTheMidlet() throws Exception {
        start();
        openTitleMenu();
        press(KEY_DOWN, 4);
        press(KEY_FIRE);
        assertTrue(GameCanvas.quit);
        final Thread loop = (Thread) get(get(midlet(), "game"), "thread");
        waitFor(new Condition() {
            public boolean holds() {
                return !loop.isAlive();
            }
        });
    }
}
