/*
 * Plays one looping MIDI track at a time. play skips TRACK_NONE and the track already current; for
 * any other track it stops the old player, and startTrack builds a new one from /midi/<name>.mid,
 * taking the name from TRACK_NAMES at the track's index. Volume is set from GameData.volume when a
 * track starts, and setVolume changes it while a player exists.
 */
package game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicManager {

    public static final int TRACK_NONE = 0;

    public static final int TRACK_LOGO = 1;

    public static final int TRACK_TITLE = 2;

    public static final int TRACK_STORY = 3;

    public static final int TRACK_WORLD = 4;

    public static final int TRACK_BATTLE = 5;

    public static final int TRACK_TOWN = 6;

    public static final int TRACK_OVER = 7;

    public static final int TRACK_BOSS = 8;

    /**
     * Indexed by the TRACK constants, so their order must match.
     */
    private static final String[] TRACK_NAMES = { "", "logo", "title",
            "story", "world", "battle", "town", "over", "boss" };

    private Player player = null;

    private int currentTrack;

    private VolumeControl volumeControl = null;

    public void play(int track) {
        if (track == TRACK_NONE)
            return;
        if (this.currentTrack != track) {
            stop();
            startTrack(track);
            // Set even if startTrack failed, and not cleared by stop, so a repeated call for the
            // same track does nothing.
            this.currentTrack = track;
        }
    }

    public void startTrack(int track) {
        InputStream inputStream = null;
        try {
            inputStream = getClass().getResourceAsStream(
                    "/midi/" + TRACK_NAMES[track] + ".mid");
            this.player = Manager.createPlayer(inputStream, "audio/midi");
            this.player.realize();
            this.player.prefetch();
            // A count of -1 loops without end.
            this.player.setLoopCount(-1);
            this.volumeControl = (VolumeControl) this.player
                    .getControl("VolumeControl");
            this.volumeControl.setLevel(GameData.volume);
            this.player.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Releases the player and drops the volume control; currentTrack keeps its value.
     */
    public void stop() {
        try {
            if (this.player != null) {
                this.player.deallocate();
                this.player.stop();
                this.player.close();
                this.player = null;
            }
            if (this.volumeControl != null) {
                this.volumeControl = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing when no track is loaded, and GameData.volume is left unchanged.
     */
    public void setVolume(int level) {
        if (this.volumeControl != null)
            this.volumeControl.setLevel(level);
    }

}
