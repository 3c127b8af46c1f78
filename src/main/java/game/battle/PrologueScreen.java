/*
 * Shows the story lines three at a time in a frame at the bottom of the world map, with the six
 * towns drawn over the map. Between pages the text colour fades between black and white. update()
 * reads keys only while idle and starts a fade-out. tick() plays the story track, steps the fade
 * and turns the page once the text has gone black. paint() draws the page that starts at
 * scrollIndex. paint() needs load() to have run first, because it uses background, lines and
 * towns.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;
import game.StoryText;
import game.util.UiPainter;
import game.sprite.ImageSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Prologue text crawl over the world map. state holds the fade state and starts at STATE_FADE_IN
 * from the constructor, so the first page fades in before any input is read.
 */
public class PrologueScreen extends Scene {
  /**
   * These map coordinates match the town positions on the world map, so the towns appear where
   * they do there. Each pair is drawn with the town image of the same index.
   */
  private static final int[][] townPositions = { { 138, 148 }, { 102, 128 }, { 140, 108 }, { 128,
      56 }, { 74, 80 }, { 36, 64 } };
  private static final int STATE_IDLE = 0;
  private static final int STATE_FADE_IN = 1;
  private static final int STATE_FADE_OUT = 2;
  private static final int[] TOWN_STATES = { 4 };

  private ImageSprite background;
  private String[] lines;
  /**
   * Used directly as the text colour. Each fade step adds or subtracts 0x0f0f0f to every channel
   * at once, so going from 0 to 0xffffff, or back, takes 17 steps (0x0f * 17 = 0xff).
   */
  private int fadeColor = 0;
  /**
   * Index of the first line on the current page. enter() rewinds it to the start of the text.
   */
  private int scrollIndex;
  private int lineCount;
  private Image[] towns;

  public PrologueScreen(GameCanvas canvas) {
    super(canvas);
    this.state = 1;
  }

  @Override
  public void unload() {
  }

  @Override
  public void enter() {
    scrollIndex = 0;
  }

  @Override
  public void update() {
    switch (state) {
    case STATE_IDLE:
      // Any confirm-style key starts the fade-out that turns the page. The right soft key instead
      // leaves straight for scene 4, skipping the rest of the text.
      if (isFireHeld(true) || isDownHeld(true) || isNum5Held(true) || isNum8Held(true)
          || isLeftSoftHeld(true)) {
        state = STATE_FADE_OUT;
      }
      if (isRightSoftHeld(true)) {
        canvas.setNextScene(4);
      }
      break;
    case STATE_FADE_IN:
      // update() steps the fade-in the same way tick() does, so both calls move fadeColor while
      // state is STATE_FADE_IN.
      if (fadeColor >= 0xffffff) {
        state = STATE_IDLE;
        break;
      }
      fadeColor += 0x0f0f0f;
      break;
    default:
    }
  }

  @Override
  public void tick() {
    canvas.getSound().play(MusicManager.TRACK_STORY);
    switch (state) {
    case STATE_FADE_IN:
      if (fadeColor >= 0xffffff) {
        state = STATE_IDLE;
        break;
      }
      fadeColor += 0x0f0f0f;
      break;
    case STATE_FADE_OUT:
      // Once the text is fully black the page turns, and the next page then fades in from black.
      if (fadeColor <= 0) {
        // A page shows three lines, scrollIndex to scrollIndex + 2, so each fade-out advances one
        // page. Once scrollIndex is past the last line, the scene switches to 4.
        scrollIndex += 3;
        if (scrollIndex >= lineCount) {
          canvas.setNextScene(4);
        }
        state = STATE_FADE_IN;
        break;
      }
      fadeColor -= 0x0f0f0f;
      break;
    default:
    }
  }

  @Override
  public void load() {
    canvas.setTargetLoad(50);
    background = new ImageSprite(loadImage("worldbg"));
    lines = StoryText.getLines(0);
    lineCount = lines.length;
    // Six images are loaded to match the six entries of townPositions, which paint() indexes one
    // for one.
    towns = loadImages("world/town", 6);
    canvas.setTargetLoad(100);
  }

  @Override
  public void paint(Graphics g) {
    background.paint(g);
    for (int i = 0; i < townPositions.length; i++) {
      g.drawImage(towns[i], (townPositions[i][0] - getCameraX()), (townPositions[i][1] - getCameraY()), Graphics.HCENTER | Graphics.VCENTER);
    }
    switch (state) {
    default:
      UiPainter.drawFrame(g, 0, (GameCanvas.screenHeight - 56), GameCanvas.screenWidth, 56);
      g.setColor(fadeColor);
      for (int i = 0; i < lines.length; i++) {
        if (i < scrollIndex) {
          continue;
        }
        if (i > scrollIndex + 2) {
          // Returning leaves paint() at once, because nothing is drawn after the page's lines.
          return;
        }
        g.drawString(lines[i], (GameCanvas.screenWidth >> 1), (GameCanvas.screenHeight - 56 + 4 + (i * 16) - (scrollIndex * 16)), Graphics.HCENTER | Graphics.TOP);
      }
    }
  }
}
