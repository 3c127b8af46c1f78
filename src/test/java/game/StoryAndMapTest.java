/*
 * Covers the new-game path from the title through the prologue to the world map, and how
 * GameData.phase decides which towns the map offers and what they do. The @Before starts the game
 * and resets GameData, so each test begins from the same state. waitUntilSettled polls the map
 * until the selected town, the cursor's exact coordinates and a pulse count of at least 16 all
 * agree, and only then do the tests press fire.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.BattleScreen;
import game.battle.PrologueScreen;
import game.battle.TownScreen;
import game.battle.WorldMapScreen;

import org.junit.Before;
import org.junit.Test;

public class StoryAndMapTest {

    @Before
    public void startGame() throws Exception {
        start();
        GameData.resetState();
    }

    @Test
    public void newGameResetsStateAndPlaysThePrologue() throws Exception {
        openTitleMenu();
        // Non-default values, so the assertions below show that choosing a new game reset them.
        GameData.phase = 4;
        GameData.money = 5000;
        // The first story text is swapped for four one-character lines and put back as soon as the
        // scene opens, so the paging check does not depend on the real text.
        String[] story = StoryText.lines[0];
        // a last page of one line
        StoryText.lines[0] = new String[] { "一", "二", "三", "四" };
        press(KEY_FIRE);
        final PrologueScreen prologue = waitScene(PrologueScreen.class);
        StoryText.lines[0] = story;
        assertEquals(1, GameData.phase);
        assertEquals(100, GameData.money);
        assertEquals(2, GameData.heroStats[0]);
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return state(prologue) == 0;
            }
        });
        // One press of 5 is expected to move scrollIndex to 3, the fourth line, while the scene
        // stays the prologue instead of moving on.
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(prologue, "scrollIndex")).intValue() == 3 && state(prologue) == 0;
            }
        });
        assertSame(prologue, scene());
        // Soft right leaves the prologue for the world map.
        press(SOFT_RIGHT);
        waitScene(WorldMapScreen.class);
    }

    private void waitUntilSettled(final WorldMapScreen map, final int town) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                int[] place = ((int[][]) get(map, "townPositions"))[town];
                // Fire is pressed only once the cursor sits exactly on the town's stored
                // coordinates and pulse has reached 16.
                return ((Integer) get(map, "selectedTown")).intValue() == town
                        && ((Integer) get(map, "cursorX")).intValue() == place[0]
                        && ((Integer) get(map, "cursorY")).intValue() == place[1]
                        && ((Integer) get(map, "pulse")).intValue() >= 16;
            }
        });
    }

    @Test
    public void mapOffersOnlyUnlockedTownsAndTheForestStartsABattle() throws Exception {
        GameData.phase = 2;
        final WorldMapScreen map = go(4, WorldMapScreen.class);
        // With phase 2 the map reports two towns.
        assertEquals(2, ((Integer) get(map, "townCount")).intValue());
        // Three presses up still end on town 1, since only two towns are offered.
        press(KEY_UP, 3);
        assertEquals(1, ((Integer) get(map, "selectedTown")).intValue());
        waitUntilSettled(map, 1);
        press(KEY_FIRE);
        waitScene(BattleScreen.class);
        // Entering the forest starts area 0 at floor 0, with the boss floor drawn from 5 to 9.
        assertEquals(0, GameData.area);
        assertEquals(0, GameData.floorsWalked);
        assertTrue(GameData.bossFloor >= 5 && GameData.bossFloor < 10);
    }

    @Test
    public void villageOpensTheVillageAndTheValleyTheTrialNotice() throws Exception {
        GameData.phase = 4;
        WorldMapScreen map = go(4, WorldMapScreen.class);
        // With phase 4, three presses up reach town 3. Fire there switches the map to state 2, and
        // a second fire returns it to state 1 without leaving the map.
        press(KEY_UP, 3);
        waitUntilSettled(map, 3);
        press(KEY_FIRE);
        assertEquals(2, state(map));
        press(KEY_FIRE);
        assertEquals(1, state(map));
        // Three presses down reach town 0, which opens the village scene.
        press(KEY_DOWN, 3);
        waitUntilSettled(map, 0);
        press(KEY_FIRE);
        waitScene(TownScreen.class);
    }
}
