/*
 * Drives real battles through GameDriver. Each test sets GameData's area and floor counters, asks
 * the canvas for scene 6, then sends keys and waits on the battle's own fields until the expected
 * state shows. startGame resets GameData and empties the error log before each test. noErrors
 * restores MathUtil.random and fails the test if the game printed any exception while it ran.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.BattleScreen;
import game.battle.GameOverScreen;
import game.battle.TitleScreen;
import game.battle.TownScreen;
import game.level.Airship;
import game.level.Enemy;
import game.level.Gunner;
import game.level.Player2;
import game.level.Signpost;
import game.level.Sprite2;
import game.util.MathUtil;

import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BattleTest {

    /**
     * Set by fight: the running battle scene and its player, used by the conditions polled in the
     * tests.
     */
    private BattleScreen battle;
    private Player2 player;

    @Before
    public void startGame() throws Exception {
        // start launches the MIDlet only once per JVM and then returns the same canvas, so state
        // left by earlier tests must be reset here.
        start();
        GameData.resetState();
        // Drops errors printed by startup or earlier tests, so noErrors only sees this test's.
        takeErrors();
    }

    @After
    public void noErrors() {
        // One test swaps in a fixed Random; putting a fresh one back keeps it from leaking into
        // later tests.
        MathUtil.random = new Random();
        assertEquals("", takeErrors());
    }

    /** Enters a battle in an area, with some floors walked of those before the boss. */
    private void fight(int area, int walked, int beforeBoss) throws Exception {
        // These counters are set before go so that the new battle scene is built from them.
        GameData.area = area;
        GameData.floorsWalked = walked;
        GameData.bossFloor = beforeBoss;
        // 6 is the scene id handed to GameCanvas.setNextScene; go returns once that scene has
        // loaded and runs.
        battle = go(6, BattleScreen.class);
        player = battle.getPlayer();
    }

    /** Puts the first enemy just ahead of the player, the others far away. */
    private Enemy enemyAhead() {
        Enemy[] enemies = battle.getEnemies();
        // Starts at 1, so only enemies[0] stays in play.
        for (int i = 1; i < enemies.length; i++) {
            enemies[i].setVisible(false);
        }
        // 30 pixels to the right of the player, at y 280, the floor height the player stands on in
        // these tests.
        enemies[0].setScroll(player.getX() + 30, 280);
        return enemies[0];
    }

    private int size(String vector) throws Exception {
        // Reads a private Vector of the battle by name through reflection.
        return ((Vector) get(battle, vector)).size();
    }

    @Test
    public void playerWalksJumpsAndHitsAnEnemy() throws Exception {
        fight(0, 0, 5);
        // 640 is half of 1280, the level width listed in GameText.levelWidths.
        assertEquals(640, player.getX());
        press('6');
        assertTrue(player.getX() > 640);
        press('2');
        // Y grows downward, so a smaller y after '2' means the player has jumped.
        assertTrue(player.getY() < 280);
        // Wait until the player is back on the floor before placing the enemy.
        waitFor(new Condition() {
            public boolean holds() {
                return player.getY() == 280;
            }
        });
        final Enemy enemy = enemyAhead();
        press('5');
        waitFor(new Condition() {
            public boolean holds() {
                return enemy.getHealth() < 40;
            }
        });
        // A single hit counts as combo 1; the gauge still reads 100, which the magic test needs in
        // order to cast.
        assertTrue(size("damageNumbers") > 0);
        assertEquals(1, battle.getComboCount());
        assertTrue(player.healthPercent() > 0);
        assertEquals(100, player.getProgressPercent());
    }

    @Test
    public void airSpeedRampsUpFromOnePixelOnEveryJump() throws Exception {
        fight(0, 0, 5);
        enemyAhead().setVisible(false);
        Condition landed = new Condition() {
            public boolean holds() {
                // Landing needs both the floor height and a rise speed of zero, so a jump that is
                // only passing y 280 does not count.
                return player.getY() == 280 && player.getRiseSpeed() == 0;
            }
        };
        press('2');
        // Four walk steps in the air during the first jump build up air speed.
        for (int i = 0; i < 4; i++) {
            player.walk(1);
        }
        waitFor(landed);
        press('2');
        int x = player.getX();
        // After the second jump a single step moves exactly one pixel, so the air speed started
        // again from one.
        player.walk(1);
        assertEquals(x + 1, player.getX());
    }

    @Test
    public void killedMonsterPaysWeaponExperienceAndDropsCoinsThatArePickedUp() throws Exception {
        fight(0, 0, 5);
        // Every nextInt call returns 50, which makes the drops repeatable.
        MathUtil.random = new Random() {
            public int nextInt() {
                return 50;
            }
        };
        // One below 50, the first entry of Balance.thresholds; the kill brings it to 50 and
        // weaponLevel to 1.
        GameData.weaponExp = 49;
        final Enemy enemy = enemyAhead();
        // One hit is enough to kill.
        enemy.health = 1;
        press('5');
        waitFor(new Condition() {
            public boolean holds() {
                return enemy.getHealth() <= 0;
            }
        });
        assertEquals(50, GameData.weaponExp);
        assertEquals(1, GameData.weaponLevel);
        final Vector coins = (Vector) get(battle, "coins");
        final int dropped = coins.size();
        assertTrue(dropped > 0);
        final Sprite2 coin = (Sprite2) coins.elementAt(0);
        // Coins fall until Coin clamps them at y 272; only then is their hit box moved down to
        // where they lie.
        waitFor(new Condition() {
            public boolean holds() {
                return coin.getY() == 272;
            }
        });
        // Standing on the coin's x picks it up, which shrinks the coin Vector.
        player.setScrollX(coin.getX());
        waitFor(new Condition() {
            public boolean holds() {
                return coins.size() < dropped;
            }
        });
        assertTrue(GameData.money > 100);
        assertTrue(size("floatingTexts") > 0);
    }

    @Test
    public void magicHealsWhenTheGaugeIsFullAndNeedsItRefilled() throws Exception {
        // Difficulty is set before fight so the new battle uses it.
        GameData.difficulty = 1;
        fight(0, 0, 5);
        enemyAhead().setVisible(false);
        player.health = 10;
        press('9');
        // Action state 6 is the casting state, and the battle pauses while the spell plays.
        assertEquals(6, ((Integer) get(player, "actionState")).intValue());
        assertTrue(battle.isPaused());
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return !battle.isPaused();
            }
        });
        // The heal took health from 10 to 35, 25 points.
        assertEquals(35, player.getHealth());
        assertTrue(player.getProgressPercent() < 100);
        // The cast emptied the gauge, so a second '9' neither casts nor pauses.
        press('9');
        assertFalse(battle.isPaused());
    }

    @Test
    public void customChainPlaysTheSlotMovesAndTheSpecialSkillNeedsAComboOf15() throws Exception {
        // Slot 0 holds move 3, so the chain key '7' has to start with move 3.
        GameData.slotLevels = new int[] { 3, 0, 1, 2, 4, 5 };
        fight(0, 0, 5);
        enemyAhead().setVisible(false);
        press('7');
        // Action state 5 is the attack state; currentAttack holds the move number taken from the
        // slot.
        assertEquals(5, ((Integer) get(player, "actionState")).intValue());
        assertEquals(3, ((Integer) get(player, "currentAttack")).intValue());
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(player, "actionState")).intValue() == 0;
            }
        });

        // The special skill is tested with a combo of 15 set directly on the battle, and lastFrame
        // is put far ahead of the frame counter.
        GameData.slotLevels = new int[] { 1, 0, 2, 3, 4, 5 };
        set(battle, "comboCount", Integer.valueOf(15));
        set(battle, "lastFrame", Integer.valueOf(Integer.MAX_VALUE / 2));
        press('7');
        // With that combo, '7' enters action state 8 and pauses the battle.
        assertEquals(8, ((Integer) get(player, "actionState")).intValue());
        assertTrue(battle.isPaused());
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(player, "actionState")).intValue() == 0;
            }
        });
        assertFalse(battle.isPaused());
    }

    @Test
    public void signpostLeadsToTheNextFloorThenTheBossFloor() throws Exception {
        // Three floors walked and the boss at 5: one signpost leads to floor 4, the next to the
        // boss floor.
        fight(0, 3, 5);
        // Near the left edge, where the signpost is taken.
        player.setScrollX(40);
        press('8');
        // State 1 is the signpost choice, and its first label is checked.
        assertEquals(1, state(battle));
        Signpost post = (Signpost) get(battle, "selectedGuide");
        assertEquals("往西走", post.getLabels()[0]);
        press('5');
        battle = waitScene(BattleScreen.class);
        assertEquals(4, GameData.floorsWalked);
        // Floor 4 is still a normal floor, so its first enemy is not a Gunner.
        assertFalse(battle.getEnemies()[0] instanceof Gunner);
        battle.getPlayer().setScrollX(40);
        press('8');
        press('5');
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                // The scene must differ from the old battle object; otherwise the check could pass
                // at once on the battle that is being left.
                return scene() != battle && scene() instanceof BattleScreen
                        && ((Integer) get(canvas(), "nextScene")).intValue() == -1;
            }
        });
        battle = (BattleScreen) scene();
        assertEquals(5, GameData.floorsWalked);
        assertTrue(((Boolean) get(battle, "bossStage")).booleanValue());
        assertTrue(battle.getEnemies()[0] instanceof Gunner);
    }

    private static GameCanvas canvas() throws Exception {
        // start only returns the cached canvas once the MIDlet is up.
        return start();
    }

    @Test
    public void bossStagesOfEveryAreaAndTheFinalStageRun() throws Exception {
        for (int area = 0; area < 5; area++) {
            // Floors walked equal the boss floor, so each battle is a boss stage; area 3's boss is
            // an Airship.
            fight(area, 5, 5);
            Enemy boss = battle.getEnemies()[0];
            assertTrue(boss instanceof Gunner);
            assertEquals(area == 3, boss instanceof Airship);
            boss.setScroll(player.getX() + 40, boss.getY());
            // Remembers the Airship's first scheduled attack time so the test can check that it
            // has moved on.
            Object firstAttack = area == 3 ? get(boss, "nextAttackTime") : null;
            for (int i = 0; i < 8; i++) {
                press('5');
                press('6');
            }
            // Area 3 gets 200 frames, long enough for its boss to reach an attack.
            sleepFrames(area == 3 ? 200 : 60);
            assertEquals("area " + area, "", takeErrors());
            if (area == 3) {
                // equals(0) compares the Integer field with a boxed 0; the boss must not still sit
                // at its first attack time in phase 0.
                assertFalse(firstAttack.equals(get(boss, "nextAttackTime")) && get(boss, "attackPhase").equals(0));
            }
        }
    }

    @Test
    public void monsterFloorsOfEveryAreaRun() throws Exception {
        // Areas 0 to 3 only, each on a normal floor.
        for (int area = 0; area < 4; area++) {
            fight(area, 0, 5);
            for (int i = 0; i < 10; i++) {
                press('5');
                press('4');
            }
            sleepFrames(100);
            assertEquals("area " + area, "", takeErrors());
        }
    }

    @Test
    public void pauseMenuResumesOrLeavesForTheVillageOrTheTitle() throws Exception {
        fight(0, 0, 5);
        // The right soft key opens the pause menu, state -1; its first entry resumes, state 0.
        press(SOFT_RIGHT);
        assertEquals(-1, state(battle));
        assertTrue(battle.isPaused());
        press(KEY_FIRE);
        assertEquals(0, state(battle));
        assertFalse(battle.isPaused());
        press(SOFT_RIGHT);
        // The second entry of the pause menu leads to the village, the third to the title.
        press(KEY_DOWN);
        press(KEY_FIRE);
        waitScene(TownScreen.class);
        fight(0, 0, 5);
        press(SOFT_RIGHT);
        press(KEY_DOWN, 2);
        press(KEY_FIRE);
        waitScene(TitleScreen.class);
    }

    @Test
    public void deathFadesThePlayerThenGameOverThenTitle() throws Exception {
        fight(0, 0, 5);
        // Zero health alone sets off the death sequence; state 3 follows, then the player fades
        // until invisible.
        player.health = 0;
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return state(battle) == 3;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return !player.isVisible();
            }
        });
        // A key leads from the battle to GameOverScreen, and one more from there to the title.
        press('5');
        waitScene(GameOverScreen.class);
        press('5');
        waitScene(TitleScreen.class);
    }
}
