/*
 * Shows the game-over image centred on screen while tick() keeps the game-over track playing.
 * load() fetches the image and unload() drops it. Once checkInput() reports input, update()
 * requests scene 2.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameOverScreen extends Scene {
  private Image gameOverImage;

  public GameOverScreen(final GameCanvas canvas) {
    super(canvas);
  }

  @Override
  public void unload() {
    // The image is released here and loaded again by load().
    gameOverImage = null;
  }

  @Override
  public void enter() {

  }

  @Override
  public void update() {
    if (checkInput()) {
      canvas.setNextScene(2);
    }
  }

  @Override
  public void tick() {
    canvas.getSound().play(MusicManager.TRACK_OVER);
  }

  @Override
  public void load() {
    canvas.setTargetLoad(100);
    gameOverImage = loadImage("gameOver");
  }

  @Override
  public void paint(final Graphics g) {
    // Shifting by 1 halves the screen size, and HCENTER|VCENTER anchoring puts the image's centre
    // at that point on both axes.
    g.drawImage(gameOverImage, (GameCanvas.screenWidth >> 1), (GameCanvas.screenHeight >> 1),
        Graphics.HCENTER | Graphics.VCENTER);
  }
}
