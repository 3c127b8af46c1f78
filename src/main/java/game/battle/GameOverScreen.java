package game.battle;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the game-over image until checkInput() returns true, then switches to scene 2.
 */
public class GameOverScreen extends Scene {
  private Image gameOverImage;

  public GameOverScreen(final GameCanvas canvas) {
    super(canvas);
  }

  @Override
  public void update() {
    // The image is released here and loaded again by onResume().
    gameOverImage = null;
  }

  @Override
  public void reset() {

  }

  @Override
  public void onPause() {
    if (checkInput()) {
      canvas.setNextScene(2);
    }
  }

  @Override
  public void applyShake() {
    canvas.getSound().play(7);
  }

  @Override
  public void onResume() {
    canvas.setTargetLoad(100);
    gameOverImage = loadImage("gameOver");
  }

  @Override
  public void paint(final Graphics g) {
    g.drawImage(gameOverImage, (GameCanvas.screenWidth >> 1), (GameCanvas.screenHeight >> 1),
        Graphics.HCENTER | Graphics.VCENTER);
  }
}
