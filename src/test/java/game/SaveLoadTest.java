/*
 * Checks GameData's record-store round trip. One test deletes any stored record and expects load
 * to fall back to new-game values. The other saves from the village system menu and reloads
 * through the title menu. Both tests share GameData's static fields, so each one sets those fields
 * itself before acting.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.TownScreen;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveLoadTest {

    @Test
    public void withoutARecordLoadKeepsTheNewGameState() throws Exception {
        start();
        try {
            // Removing the store is what puts load on its no-record path.
            RecordStore.deleteRecordStore("MOVEBER_WAR");
        } catch (Exception none) {
            // nothing saved yet
        }
        // These values differ from the new-game ones (phase 1, money 100), so the assertions show
        // that load replaced them rather than keeping them.
        GameData.phase = 5;
        GameData.saved = true;
        new GameData().load();
        assertFalse(GameData.saved);
        assertEquals(1, GameData.phase);
        assertEquals(100, GameData.money);
    }

    @Test
    public void villageSaveIsLoadedFromTheTitle() throws Exception {
        start();
        GameData.resetState();
        // Distinct values in several fields and array slots let the reload be checked field by
        // field after resetState wipes them.
        GameData.phase = 3;
        GameData.money = 1234;
        GameData.weapon = 2;
        GameData.heroStats[21] = 7;
        GameData.slotLevels[0] = 5;
        GameData.slotValues[4] = 3;
        TownScreen town = go(5, TownScreen.class);
        // Soft right opens the system menu, and down then fire picks its second entry, which is
        // expected to show the message asserted below.
        press(SOFT_RIGHT);
        press(KEY_DOWN);
        press(KEY_FIRE);
        assertEquals("进度已经保存..", get(town, "message"));

        // Resetting before going back to the title means that any matching value afterwards came
        // from the stored record.
        GameData.resetState();
        openTitleMenu();
        // With a save present, one down step stops on index 1 instead of skipping it.
        press(KEY_DOWN);
        press(KEY_FIRE);
        waitScene(TownScreen.class);
        assertEquals(3, GameData.phase);
        assertEquals(1234, GameData.money);
        assertEquals(2, GameData.weapon);
        assertEquals(7, GameData.heroStats[21]);
        assertEquals(5, GameData.slotLevels[0]);
        assertEquals(3, GameData.slotValues[4]);
    }
}
