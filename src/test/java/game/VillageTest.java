/*
 * Exercises the village's buildings and its system menu: the chief's quests, the shop, the
 * monastery's synthesis and upgrade wheel, the inn's order and magic choice, and the exit to the
 * world map. The @Before starts the game, resets GameData and opens the village. The @After puts
 * back a fresh Random, because several tests replace MathUtil.random with one that returns a fixed
 * number. The helpers enter, synthesize and spinWheel all act through the shared town field.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.TitleScreen;
import game.battle.TownScreen;
import game.battle.WorldMapScreen;
import game.ui.EquipAnimPanel;
import game.ui.Inventory;
import game.ui.Item;
import game.ui.MagicPanel;
import game.ui.MenuPanel;
import game.ui.Synthesizer;
import game.ui.UpgradePanel;
import game.util.MathUtil;

import java.util.Random;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VillageTest {

    private TownScreen town;

    @Before
    public void enterVillage() throws Exception {
        start();
        GameData.resetState();
        town = go(5, TownScreen.class);
    }

    @After
    public void randomAgain() {
        // MathUtil.random is static, so without this a fixed-value generator from one test would
        // carry over into later tests.
        MathUtil.random = new Random();
    }

    private Object message() throws Exception {
        return get(town, "message");
    }

    /** Walks the village cursor to a building and enters it. */
    private void enter(int building) throws Exception {
        // Each press of 6 moves the cursor one building, so the building number is the press count
        // from index 0, which the assertion confirms.
        press('6', building);
        assertEquals(building, ((Integer) get(town, "menuIndex")).intValue());
        press('5');
    }

    @Test
    public void systemMenuSavesShowsStatusAndGoesBackToTitle() throws Exception {
        // Soft right opens the system menu as state -1. Its second entry writes one record to the
        // store and shows a message, which the next press of 5 clears.
        press(SOFT_RIGHT);
        assertEquals(-1, state(town));
        press(KEY_DOWN);
        press(KEY_FIRE);
        assertEquals("进度已经保存..", message());
        assertEquals(0, state(town));
        RecordStore store = RecordStore.openRecordStore("MOVEBER_WAR", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        press('5');
        assertNull(message());

        // Setting heroStats 0 to 19 to 1 gives the status tabs content for the scroll check below.
        for (int i = 0; i < 20; i++) {
            GameData.heroStats[i] = 1;
        }
        press(SOFT_RIGHT);
        press(KEY_DOWN);
        press(KEY_FIRE);
        // The menu keeps its cursor between openings, so this down moves from the save entry to
        // the status panel, state 14. Three presses of 5 step its tab from 0 to 3, and one more
        // press wraps back to 0.
        assertEquals(14, state(town));
        MenuPanel status = (MenuPanel) get(town, "listPanel");
        assertEquals(0, status.getTab());
        press('5', 3);
        assertEquals(3, status.getTab());
        press('8');
        assertTrue(((Integer) get(status, "scrollOffset")).intValue() > 0);
        press('5');
        assertEquals(0, status.getTab());
        press(SOFT_RIGHT);
        assertEquals(-1, state(town));
        // One more down from the status entry reaches the entry that returns to the title.
        press(KEY_DOWN);
        press(KEY_FIRE);
        waitScene(TitleScreen.class);
    }

    @Test
    public void chiefGivesMainQuestAndBounty() throws Exception {
        enter(0);
        // The chief is state 1. Pressing 5 goes to state 6, and 5 again accepts the main quest,
        // setting chapter and turn to 1 and phase to 2.
        assertEquals(1, state(town));
        press('5');
        assertEquals(6, state(town));
        press('5');
        assertEquals(1, GameData.chapter);
        assertEquals(1, GameData.turn);
        assertEquals(2, GameData.phase);
        assertEquals("现在可以去恐怖森林了", message());
        // Asking again while chapter is still 1 shows a different message and changes nothing.
        press('5');
        press('5');
        press('5');
        assertEquals("你已经接受过委托了", message());
        press('5');

        // With chapter 2, reporting back sets chapter to 0.
        GameData.chapter = 2;
        press('5');
        assertEquals("委托完成了", message());
        assertEquals(0, GameData.chapter);
        press('5');

        // The chief's second option is the bounty, state 7, and accepting it sets attack to 1.
        press('8');
        press('5');
        assertEquals(7, state(town));
        press('5');
        assertEquals(1, GameData.attack);
        // The bounty's material is heroStats[mana], and needed gives the amount for each index. If
        // mana were 0, for example, 29 is refused and 30 is accepted.
        int herb = GameData.mana;
        int[] needed = { 30, 20, 10, 3 };
        GameData.heroStats[herb] = needed[herb] - 1;
        enter(0);
        press('8');
        press('5');
        assertEquals("你已经接受过悬赏了", message());
        assertEquals(1, GameData.attack);
        press('5');
        // With the full amount the bounty completes, attack goes back to 0 and the material is
        // used up.
        GameData.heroStats[herb] = needed[herb];
        press('5');
        assertEquals("委托完成了", message());
        assertEquals(0, GameData.attack);
        assertEquals(0, GameData.heroStats[herb]);
    }

    @Test
    public void shopSellsOnlyForEnoughGoldAndBuysBackAtAQuarter() throws Exception {
        enter(1);
        assertEquals(2, state(town));
        press('5');
        assertEquals(8, state(town));
        Inventory shop = (Inventory) get(town, "shopPanel");
        // With 100 gold the first item costs 50, and buying raises heroStats[0] from 2 to 3. The
        // item two rows down is refused with the 50 left.
        GameData.money = 100;
        press('5');
        assertEquals(3, GameData.heroStats[0]);
        assertEquals(50, GameData.money);
        press('8', 2);
        press('5');
        assertEquals(0, GameData.heroStats[2]);
        assertEquals(50, GameData.money);

        // The second tab buys back. One unit of item 0 returns a quarter of 50, so 50 >> 2 = 12
        // and the money becomes 62.
        press(SOFT_RIGHT);
        press('8');
        press('5');
        assertEquals(9, state(town));
        assertEquals(1, ((Integer) get(shop, "tab")).intValue());
        assertEquals(0, ((Integer) get(shop, "scroll")).intValue());
        press('5');
        assertEquals(2, GameData.heroStats[0]);
        assertEquals(50 + (50 >> 2), GameData.money);

        // Selling with none of item 0 left must not report an error. takeErrors is called first so
        // that the later empty result covers only this press.
        GameData.heroStats[0] = 0;
        press(SOFT_RIGHT);
        press('5');
        assertEquals(9, state(town));
        takeErrors();
        press('5');
        assertEquals("", takeErrors());
    }

    /** Places materials 1 to 4 (rates 1, 2, 2, 3: 8 in all) and runs the synthesis with a roll. */
    private void synthesize(final int roll) throws Exception {
        // Two of each material in heroStats 20 to 26, and weaponExp 30, give the synthesis
        // something to consume and reset.
        for (int i = 20; i < 27; i++) {
            GameData.heroStats[i] = 2;
        }
        GameData.weaponExp = 30;
        enter(2);
        press('5');
        assertEquals(10, state(town));
        final Synthesizer synthesis = (Synthesizer) get(town, "fusionPanel");
        // Each pair of presses, 6 then 5, picks the next material. Four picks take one each from
        // heroStats 21 to 24 and bring the step to 4.
        for (int step = 0; step < 4; step++) {
            press('6');
            press('5');
        }
        assertEquals(4, synthesis.getStep());
        // The roll is fixed. With rates totalling 8, roll 7 upgrades the weapon and roll 8 does
        // not, so success needs a roll below 8.
        MathUtil.random = new Random() {
            public int nextInt() {
                return roll;
            }
        };
        press('5');
        waitFor(new Condition() {
            public boolean holds() {
                return synthesis.getState() == 4;
            }
        });
        // The same counts are checked after a success and after a failure, so the materials are
        // used up either way.
        int[] left = { 2, 1, 1, 1, 1, 2, 2 };
        for (int i = 0; i < 7; i++) {
            assertEquals(left[i], GameData.heroStats[20 + i]);
        }
        press('5');
        assertEquals(3, state(town));
    }

    @Test
    public void monasterySynthesisUpgradesTheWeaponOnASuccessfulRoll() throws Exception {
        synthesize(7);
        assertEquals(1, GameData.weapon);
        assertEquals(0, GameData.weaponExp);
    }

    @Test
    public void monasterySynthesisFailsOnARollAboveTheRates() throws Exception {
        synthesize(8);
        assertEquals(0, GameData.weapon);
        assertEquals(30, GameData.weaponExp);
    }

    /**
     * Spends fire magic's item on the wheel and lets it stop on a slot that holds that item, or
     * on one that does not.
     */
    private void spinWheel(boolean onTheItem) throws Exception {
        // Starting the wheel spends one unit of item 10, taking it from 3 to 2.
        GameData.heroStats[10] = 3;
        enter(2);
        press('8');
        press('5');
        assertEquals(11, state(town));
        final UpgradePanel wheel = (UpgradePanel) get(town, "upgradePanel");
        press('5');
        assertEquals(1, wheel.getPhase());
        press('5');
        assertEquals(2, GameData.heroStats[10]);
        waitFor(new Condition() {
            public boolean holds() {
                return wheel.getPhase() == 3;
            }
        });
        // Instead of relying on where the wheel would stop, the test finds the first slot whose
        // item id is 10, or is not 10, and writes that index into slotPos before confirming.
        Item[] slots = (Item[]) get(wheel, "slots");
        int stop = 0;
        while ((slots[stop].getId() == 10) != onTheItem) {
            stop++;
        }
        set(wheel, "slotPos", Integer.valueOf(stop));
        press('5');
        assertEquals(3, state(town));
    }

    @Test
    public void monasteryUpgradeWheelLevelsMagicOnAMatch() throws Exception {
        spinWheel(true);
        assertEquals(1, GameData.slotValues[0]);
    }

    @Test
    public void monasteryUpgradeWheelKeepsTheLevelWithoutAMatch() throws Exception {
        spinWheel(false);
        assertEquals(0, GameData.slotValues[0]);
    }

    @Test
    public void innSetsAttackOrderAndMagic() throws Exception {
        enter(3);
        assertEquals(4, state(town));
        press('5');
        assertEquals(12, state(town));
        final EquipAnimPanel order = (EquipAnimPanel) get(town, "settingPanel");
        // The order is placed one slot at a time. From position at, (target - at + 6) % 6 presses
        // of 6 move forward around six positions. For example, going from 2 to 1 takes (1 - 2 + 6)
        // % 6 = 5 presses.
        int[] moves = { 1, 0, 2, 3, 4, 5 };
        int at = 0;
        for (int i = 0; i < moves.length; i++) {
            press('6', (moves[i] - at + 6) % 6);
            at = moves[i];
            final int placed = i + 1;
            press('5');
            // Waiting for getSlotCount to reach i + 1 makes each placement register before the
            // next key.
            waitFor(new Condition() {
                public boolean holds() {
                    return order.getSlotCount() == placed;
                }
            });
        }
        assertArrayEquals(moves, GameData.slotLevels);
        press('5');
        assertEquals(4, state(town));

        // The inn's second option is the magic choice, state 13. One step and 5 set difficulty to
        // 1, and a message appears after a delay that the next press of 5 clears.
        press('8');
        press('5');
        assertEquals(13, state(town));
        press('6');
        press('5');
        assertEquals(1, GameData.difficulty);
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return "你选择了治疗术".equals(message());
            }
        });
        press('5');
        assertNull(message());
        assertEquals(4, state(town));
    }

    @Test
    public void leavingTheVillageOpensTheWorldMap() throws Exception {
        // Building 4 leaves the village for the world map.
        enter(4);
        waitScene(WorldMapScreen.class);
    }
}
