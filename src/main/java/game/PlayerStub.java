/*
 * The constructor and reset have empty bodies; player is never assigned.
 */
package game;

import javax.microedition.media.Player;

public class PlayerStub {

    private Player player;

    public PlayerStub(GameCanvas canvas) {
    }

    public void reset() {
    }

}
