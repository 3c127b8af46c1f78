package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.TitleScreen;
import game.sprite.ImageSprite;

import org.junit.Test;

public class QuitTest {

    @Test
    public void lastTitleEntryEndsTheLoopAndTheMidlet() throws Exception {
        start();
        final TitleScreen title = go(2, TitleScreen.class);
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((ImageSprite) get(title, "girl")).getScrollX() >= 72;
            }
        });
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((ImageSprite) get(title, "cursor")).getScrollX() <= 32;
            }
        });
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
