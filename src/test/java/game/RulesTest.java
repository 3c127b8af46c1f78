/*
 * Checks game rules on objects directly: bounty payments through QuestPanel, and hit reactions,
 * kills, shields and defence in a battle with bossFloor set to 5. Each test starts from
 * GameData.resetState.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.BattleScreen;
import game.effect.Bullet;
import game.level.Enemy;
import game.level.Player2;
import game.ui.QuestPanel;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class RulesTest {

    @Before
    public void startGame() throws Exception {
        start();
        GameData.resetState();
    }

    @Test
    public void bountyPaysPerHerbOnlyWhenEnoughAreHeld() {
        QuestPanel bounty = new QuestPanel();
        // Herbs needed per bounty for herbs 0 to 3; GameData.mana selects which herb is asked for.
        int[] needed = { 30, 20, 10, 3 };
        for (int herb = 0; herb < 4; herb++) {
            GameData.mana = herb;
            GameData.money = 0;
            GameData.heroStats[herb] = needed[herb] - 1;
            // One herb short pays nothing and leaves the stock as it was.
            assertFalse(bounty.payForHerb());
            assertEquals(needed[herb] - 1, GameData.heroStats[herb]);
            GameData.heroStats[herb] = needed[herb] + 1;
            assertTrue(bounty.payForHerb());
            // One over pays and leaves 1, so exactly the needed count is taken.
            assertEquals(1, GameData.heroStats[herb]);
        }
        // The four payments together gave 2 of item 15, the magic item 10 + 5 in GameText.
        assertEquals(2, GameData.heroStats[15]);
        GameData.mana = 2;
        GameData.heroStats[2] = 10;
        bounty.payForHerb();
        // Money was set to 0 before the herb 3 payment, so that payment and this herb 2 one come
        // to 5000 together.
        assertEquals(5000, GameData.money);
        GameData.mana = 4;
        // 4 is past the four herbs, so nothing is paid.
        assertFalse(bounty.payForHerb());
    }

    private int state(Object actor) throws Exception {
        return ((Integer) get(actor, "actionState")).intValue();
    }

    /** Hits an enemy with the move in the first attack slot and returns the states it went through. */
    private boolean[] hitWithMove(int move) throws Exception {
        GameData.slotLevels = new int[] { move, 0, 0, 0, 0, 0 };
        GameData.bossFloor = 5;
        BattleScreen battle = go(6, BattleScreen.class);
        Player2 player = battle.getPlayer();
        final Enemy enemy = battle.getEnemies()[0];
        // Health high enough that the move never kills, so the reaction states can be seen.
        enemy.health = 1000;
        enemy.setScroll(player.getX() + 30, 280);
        // Indexed by the enemy's action state 0 to 5.
        final boolean[] seen = new boolean[6];
        // The game thread changes the state and a reaction lasts only a few frames, so a separate
        // thread polls it every millisecond.
        Thread watch = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    try {
                        seen[state(enemy)] = true;
                        Thread.sleep(1);
                    } catch (Exception stop) {
                        return;
                    }
                }
            }
        };
        watch.start();
        // '7' plays the move held in the first slot.
        press('7');
        waitFor(new Condition() {
            public boolean holds() {
                return enemy.getHealth() < 1000;
            }
        });
        sleepFrames(10);
        // interrupt ends the watcher's sleep or loop, and join makes sure seen is complete before
        // it is returned.
        watch.interrupt();
        watch.join();
        return seen;
    }

    @Test
    public void lightHitsMakeEnemiesStumbleAndHeavyHitsPushThem() throws Exception {
        boolean[] light = hitWithMove(0);
        // Move 0 has knockdown 4 in Tuning.HIT_DAMAGES, below 8, so it makes the enemy stumble
        // (state 2); move 3 has 8, so it pushes (state 3).
        assertTrue(light[2]);
        assertFalse(light[3]);
        boolean[] heavy = hitWithMove(3);
        assertTrue(heavy[3]);
        assertFalse(heavy[2]);
    }

    @Test
    public void hitAtNoHealthLeftKills() throws Exception {
        GameData.bossFloor = 5;
        BattleScreen battle = go(6, BattleScreen.class);
        final Enemy enemy = battle.getEnemies()[0];
        enemy.setScroll(battle.getPlayer().getX() + 30, 280);
        enemy.health = 1;
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                // State 4 is the dying state.
                return state(enemy) == 4;
            }
        });
        enemy.health = 0;
        // A second hit on an enemy already at zero health leaves it at 0, and the enemy still goes
        // on to vanish.
        enemy.takeHit(5, battle.getPlayer().getX(), 4);
        assertEquals(0, enemy.getHealth());
        waitFor(new Condition() {
            public boolean holds() {
                return !enemy.isVisible();
            }
        });
    }

    @Test
    public void shieldTakesTheWholeHitAndStrikesBack() throws Exception {
        GameData.bossFloor = 5;
        BattleScreen battle = go(6, BattleScreen.class);
        Player2 player = battle.getPlayer();
        int health = player.getHealth();
        player.setShieldHits(25);
        // A shield of 25 hits absorbs the whole 40-point hit: health stays the same, shieldHits
        // drops to 25 - 40 = -15, and a Bullet is fired back.
        player.takeHit(40, player.getX() + 20, 4);
        assertEquals(health, player.getHealth());
        assertEquals(-15, ((Integer) get(player, "shieldHits")).intValue());
        Vector effects = (Vector) get(battle, "effects");
        boolean bullet = false;
        for (int i = 0; i < effects.size(); i++) {
            bullet |= effects.elementAt(i) instanceof Bullet;
        }
        assertTrue(bullet);
    }

    @Test
    public void speedBoostCutsTheDamageByTheDefenceLevel() throws Exception {
        // Defence level 2, set before the battle is built.
        GameData.slotValues[2] = 2;
        GameData.bossFloor = 5;
        BattleScreen battle = go(6, BattleScreen.class);
        Player2 player = battle.getPlayer();
        player.health = player.maxHealth = 500;
        player.setSpeedBoost(100);
        player.takeHit(100, player.getX() + 20, 4);
        // With defence 2 and the speed boost on, 65 of the 100 points came through.
        assertEquals(435, player.getHealth());
    }
}
