/*
 * Drives the title menu: which entries the cursor can reach depending on GameData.saved, the
 * volume steps and saving in the options screen, and paging and scrolling in the help screen. The
 * @Before starts the game and opens the menu. menuIndex reads the title's cursor so that each test
 * can check where a key press left it.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.TitleScreen;
import game.ui.HelpScreen;

import org.junit.Before;
import org.junit.Test;

public class TitleTest {

    private TitleScreen title;

    @Before
    public void openMenu() throws Exception {
        start();
        title = openTitleMenu();
    }

    private int menuIndex() throws Exception {
        return ((Integer) get(title, "menuIndex")).intValue();
    }

    @Test
    public void menuSkipsLoadWhileNothingIsSaved() throws Exception {
        // With no save, down jumps from 0 to 2, skipping index 1, and up comes back to 0. Once
        // saved is true, index 1 can be reached.
        GameData.saved = false;
        press(KEY_DOWN);
        assertEquals(2, menuIndex());
        press(KEY_UP);
        assertEquals(0, menuIndex());
        GameData.saved = true;
        press(KEY_DOWN);
        assertEquals(1, menuIndex());
    }

    @Test
    public void optionsStepTheVolumeWithinBoundsAndSaveOnLeaving() throws Exception {
        GameData.saved = false;
        GameData.volume = 100;
        // With nothing saved, one down reaches index 2, so fire opens the options as state 4.
        press(KEY_DOWN);
        press(KEY_FIRE);
        assertEquals(4, state(title));
        // Volume moves in steps of 10 and is held within 0 to 100. Right at 100 stays 100, eleven
        // lefts reach 0, and one right gives 10.
        press(KEY_RIGHT);
        assertEquals(100, GameData.volume);
        press(KEY_LEFT, 11);
        assertEquals(0, GameData.volume);
        press(KEY_RIGHT);
        assertEquals(10, GameData.volume);
        press(SOFT_RIGHT);
        assertEquals(1, state(title));
        // Overwriting the field and then loading shows that leaving the options stored 10.
        GameData.volume = 55;
        new GameData().load();
        assertEquals(10, GameData.volume);
    }

    @Test
    public void helpTurnsSixPagesAndScrolls() throws Exception {
        press(KEY_DOWN, 2);
        press(KEY_FIRE);
        assertEquals(5, state(title));
        HelpScreen help = (HelpScreen) get(title, "helpMenu");
        // Six rights stop at page index 5, so paging does not wrap. Forty ups bring scrollY back
        // to 0 after one down moved it.
        press(KEY_RIGHT, 6);
        assertEquals(5, ((Integer) get(help, "pageIndex")).intValue());
        press(KEY_LEFT, 3);
        assertEquals(2, ((Integer) get(help, "pageIndex")).intValue());
        press(KEY_DOWN);
        assertTrue(((Integer) get(help, "scrollY")).intValue() > 0);
        press(KEY_UP, 40);
        assertEquals(0, ((Integer) get(help, "scrollY")).intValue());
        press(SOFT_RIGHT);
        assertEquals(1, state(title));
    }
}
