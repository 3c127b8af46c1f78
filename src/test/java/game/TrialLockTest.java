/*
 * Plays the first boss fight in the forest and the return to the village, then checks the state
 * that a later battle enters on key 9. GameData is prepared so the battle opens with the boss as
 * enemy 0. The test finishes the boss, collects the drops, follows the signpost back, makes a
 * choice in the village and starts a new battle. takeErrors is called at both ends, so the final
 * empty string covers only this run.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.BattleScreen;
import game.battle.TownScreen;
import game.level.Enemy;
import game.level.Player2;
import game.level.Signpost;
import game.ui.MagicPanel;
import game.util.MathUtil;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

public class TrialLockTest {

    @Test
    public void firstBossCompletesTheQuestStepAndTurnsTheTrialLockOn() throws Exception {
        start();
        takeErrors();
        GameData.resetState();
        GameData.turn = 1;
        GameData.chapter = 1;
        GameData.area = 0;
        GameData.floorsWalked = 5;
        // floorsWalked and bossFloor are both 5, the setup under which the test expects enemy 0 to
        // be the boss.
        GameData.bossFloor = 5;
        final BattleScreen battle = go(6, BattleScreen.class);
        Player2 player = battle.getPlayer();
        final Enemy boss = battle.getEnemies()[0];
        assertEquals(40, GameData.level);
        // Placing the boss 40 to the right of the player with 1 health lets one press of 5 finish
        // it.
        boss.setScroll(player.getX() + 40, 280);
        boss.health = 1;
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return state(battle) == 2;
            }
        });
        assertEquals(2, GameData.chapter);
        assertFalse(GameCanvas.ready);

        waitFor(new Condition() {
            public boolean holds() {
                return !boss.isVisible();
            }
        });
        sleepFrames(2);
        // A generator whose nextInt always returns 0 makes the drop rolls repeatable.
        MathUtil.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
        // Moving to x 160 and pressing 8 is expected to leave at least 17 drops. Moving back to x
        // 40 and pressing 8 then switches to state 1 with the signpost selected.
        player.setScrollX(160);
        press('8');
        assertTrue(((Vector) get(battle, "drops")).size() >= 17);
        player.setScrollX(40);
        press('8');
        assertEquals(1, state(battle));
        assertEquals("回村庄", ((Signpost) get(battle, "selectedGuide")).getLabels()[0]);
        press('5');
        TownScreen town = waitScene(TownScreen.class);

        // This key sequence in the village is expected to leave the magic panel in state 3 and
        // difficulty at 5.
        press('6', 3);
        press('5');
        press('8');
        press('5');
        press('6');
        press('5');
        assertEquals(3, ((MagicPanel) get(town, "magicPanel")).getState());
        assertEquals(5, GameData.difficulty);

        GameData.floorsWalked = 0;
        BattleScreen next = go(6, BattleScreen.class);
        // In the next battle key 9 moves it to state 5 without pausing, and 5 returns it to state
        // 0.
        press('9');
        assertEquals(5, state(next));
        assertFalse(next.isPaused());
        press('5');
        assertEquals(0, state(next));
        assertEquals("", takeErrors());
    }
}
