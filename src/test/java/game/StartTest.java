/*
 * Starts the game and checks that the hero images and the background are loaded. Three presses of
 * key 5 then step the logo screen's phase from 0 to 2 and finally on to the title screen.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.LogoScreen;
import game.battle.TitleScreen;

import org.junit.Test;

public class StartTest {

    @Test
    public void startLoadsHeroAndShowsLogoThenTitle() throws Exception {
        start();
        LogoScreen logo = waitScene(LogoScreen.class);
        assertEquals(46, GameCanvas.heroImages.length);
        assertNotNull(GameCanvas.heroImages[45]);
        assertNotNull(GameCanvas.background);
        assertEquals(0, ((Integer) get(logo, "phase")).intValue());
        press('5');
        assertEquals(1, ((Integer) get(logo, "phase")).intValue());
        press('5');
        assertEquals(2, ((Integer) get(logo, "phase")).intValue());
        press('5');
        waitScene(TitleScreen.class);
    }
}
