/*
 * Replaces the canvas's sound field with a MusicManager subclass that counts startTrack calls,
 * then visits scenes and checks which track each one asks for. A second test pauses the MIDlet
 * through MicroEmulator and checks that GameCanvas.frameCount stops, then resumes it and checks
 * that frames run again.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.*;

import game.battle.BattleScreen;
import game.battle.TownScreen;
import game.battle.WorldMapScreen;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MusicAndPauseTest {

    /** Follows MusicManager's calls: the machine has no sound device to listen to. */
    static class CountingMusic extends MusicManager {
        int starts;
        int track;

        /**
         * Counts each start and keeps the last track, then still calls MusicManager so the game
         * behaves as usual.
         */
        public void startTrack(int track) {
            starts++;
            this.track = track;
            super.startTrack(track);
        }
    }

    @Test
    public void everySceneAsksForItsTrackAndAPlayingTrackIsNotRestarted() throws Exception {
        GameCanvas canvas = start();
        CountingMusic music = new CountingMusic();
        set(canvas, "sound", music);
        go(4, WorldMapScreen.class);
        sleepFrames(10);
        // The world map asks for track 4, the village for 6, a battle in area 0 for 5 and one in
        // area 4 for 8, so there are four starts for four different tracks.
        assertEquals(4, music.track);
        assertEquals(1, music.starts);
        go(5, TownScreen.class);
        sleepFrames(10);
        assertEquals(6, music.track);
        assertEquals(2, music.starts);
        GameData.resetState();
        GameData.bossFloor = 5;
        go(6, BattleScreen.class);
        sleepFrames(10);
        assertEquals(5, music.track);
        GameData.area = 4;
        go(6, BattleScreen.class);
        sleepFrames(10);
        assertEquals(8, music.track);
        assertEquals(4, music.starts);
    }

    @Test
    public void platformPauseStopsTheLoopAndResumeRestartsIt() throws Exception {
        start();
        go(4, WorldMapScreen.class);
        // The 100 ms wait lets the loop stop before the frame count is taken; it must then stay
        // unchanged over 300 ms.
        MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(100);
        int frame = GameCanvas.frameCount;
        Thread.sleep(300);
        assertEquals(frame, GameCanvas.frameCount);
        MIDletBridge.getMIDletAccess().startApp();
        sleepFrames(5);
        assertTrue(GameCanvas.frameCount >= frame + 5);
    }
}
