package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    private GameCanvas game = null;

    private Display display = null;

    private boolean firstStart = true;

    public GameMidlet() {
        this.game = new GameCanvas(this);
        this.display = Display.getDisplay(this);
    }

    @Override
    public void destroyApp(boolean unconditional) {
    }

    @Override
    public void pauseApp() {
        this.game.pause();
    }

    @Override
    public void startApp() {
        // The platform calls startApp again on every resume; only the first call loads resources
        // and starts the game loop, later calls resume it.
        if (this.firstStart) {
            this.firstStart = false;
            this.game.startGame();
            this.display.setCurrent(this.game);
        } else {
            this.game.resume();
        }
    }

}
