/*
 * Runs the title sequence. An intro animation stretches and slides ImageSprites into place, then a
 * five-entry menu starts a new game, continues a save, sets the volume, shows help or quits.
 * tick() moves sprites toward their target positions. update() reads keys only once the relevant
 * animation has landed. paint() draws either the sprite set or the full-screen options or help
 * panel, depending on state. Volume is kept in GameData.volume and written back through the game
 * data's save() when leaving options.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;
import game.GameData;
import game.util.UiPainter;
import game.sprite.ImageSprite;
import game.ui.HelpScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Title scene. state 0 is the intro animation, STATE_MAIN is the menu, STATE_OPTIONS is
 * the volume screen and STATE_HELP is the help pages. enter() dereferences the sprites, so it
 * needs load() to have run first and unload() not to have cleared them since.
 */
public class TitleScreen extends Scene {
  private static final int STATE_MAIN = 1;
  private static final int STATE_OPTIONS = 4;
  private static final int STATE_HELP = 5;
  private static final int STATE_QUIT = 6;

  private ImageSprite background;
  private ImageSprite titleLine;
  private ImageSprite girl;
  private ImageSprite caption;
  private ImageSprite title1;
  private ImageSprite title2;
  private ImageSprite cursor;
  private ImageSprite titleList;
  /**
   * Menu entries 0 to 4: new game, continue, options, help, quit. Entry 1 can be selected only
   * while GameData.saved is true.
   */
  private int menuIndex = 0;
  private HelpScreen helpMenu;

  public TitleScreen(final GameCanvas canvas) {
    super(canvas);
  }

  @Override
  public void unload() {
    background = null;
    titleLine = null;
    girl = null;
    caption = null;
    title1 = null;
    title2 = null;
    cursor = null;
    titleList = null;
  }

  @Override
  public void enter() {
    // These are the start positions for the intro. The title line starts zero wide at the screen's
    // centre. The girl starts off the left edge at x = -161, the cursor and title2 start off the
    // right edge, and the menu list starts at x = -64.
    background.setScroll(0, 0);
    titleLine.setScroll(GameCanvas.screenWidth >> 1, 0x20);
    girl.setScroll(-161, (GameCanvas.screenHeight - 142));
    caption.setScroll((GameCanvas.screenWidth - 126) >> 1, (GameCanvas.screenHeight - 48));
    title1.setScroll(16, 8);
    title2.setScroll(GameCanvas.screenWidth, 28);
    cursor.setScroll(GameCanvas.screenWidth, 0x44);
    titleList.setScroll(-64, 66);
    titleLine.setSourceX(GameCanvas.screenWidth >> 1);
    titleLine.setWidth(0);
    title1.setHeight(0);
    caption.setEnabled(false);
  }

  @Override
  public void update() {
    switch (state) {
    case 0:
      // Input is accepted only after the girl has slid to screenWidth - 168, so the intro cannot
      // be skipped before it finishes.
      if (girl.getScrollX() >= (GameCanvas.screenWidth - 168)) {
        if (checkInput()) {
          state = 1;
        }
      }
      break;
    case STATE_MAIN:
      // The cursor slides in from the right edge. Until it reaches x = 32, menu keys are ignored.
      if (cursor.getScrollX() <= 32) {
        if (isUpHeld(true) || isNum2Held(true)) {
          if (menuIndex > 0) {
            menuIndex--;
            // Moving up onto entry 1 without a save carries on to entry 0, and moving down from 0
            // jumps to 2. For example, with no save, down from 0 gives 2, and up from 2 gives 0.
            if (menuIndex == 1 && !GameData.saved) {
              menuIndex = 0;
            }
          }
        }
        if (isDownHeld(true) || isNum8Held(true)) {
          if (menuIndex < 4) {
            menuIndex++;
            if (menuIndex == 1 && !GameData.saved) {
              menuIndex = 2;
            }
          }
        }
        if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
          switch (menuIndex) {
          case 0:
            // The shared game state is reset before scene 3 starts, so a new game does not carry
            // over values from an earlier run.
            GameData.resetState();
            canvas.setNextScene(3);
            break;
          case 1:
            if (GameData.saved) {
              canvas.getGameData().load();
              canvas.setNextScene(5);
            }
            break;
          case 2:
            state = STATE_OPTIONS;
            break;
          case 3:
            state = STATE_HELP;
            break;
          case 4:
            // STATE_QUIT has no case in update() or paint(), so nothing is drawn or handled after
            // quit() is called.
            state = STATE_QUIT;
            canvas.quit();
            break;
          }
        }
      }
      break;
    case STATE_OPTIONS:
      if (isLeftHeld(true) || isNum4Held(true)) {
        // Volume moves in steps of 10. Starting from a multiple of 10, it stays within 0 to 100.
        // The sound manager is updated at once, so the change can be heard while adjusting.
        if (GameData.volume > 0) {
          GameData.volume -= 10;
          canvas.getSound().setVolume(GameData.volume);
        }
      }
      if (isRightHeld(true) || isNum6Held(true)) {
        if (GameData.volume < 100) {
          GameData.volume += 10;
          canvas.getSound().setVolume(GameData.volume);
        }
      }
      if (isRightSoftHeld(true)) {
        state = STATE_MAIN;
        // The volume change is saved only when leaving options with the right soft key.
        canvas.getGameData().save();
      }
      break;
    case STATE_HELP:
      if (isLeftHeld(true) || isNum4Held(true)) {
        helpMenu.prevPage();
      }
      if (isRightHeld(true) || isNum6Held(true)) {
        helpMenu.nextPage();
      }
      // Scrolling passes false to the key checks, unlike the page keys, which pass true.
      if (isUpHeld(false) || isNum2Held(false)) {
        helpMenu.scrollUp();
      }
      if (isDownHeld(false) || isNum8Held(false)) {
        helpMenu.scrollDown();
      }
      if (isRightSoftHeld(true)) {
        state = STATE_MAIN;
      }
      break;
    default:
    }
  }

  @Override
  public void tick() {
    canvas.getSound().play(MusicManager.TRACK_TITLE);
    switch (state) {
    case 0:
      // The title line widens from the centre. Each tick, its source x and position move left 4
      // while its width grows 8, so both edges open by 4 pixels. Until it covers the screen width,
      // break stops the other intro animations.
      if (titleLine.getWidth() < GameCanvas.screenWidth) {
        titleLine.adjustSourceX(-4);
        titleLine.moveBy(-4, 0);
        titleLine.adjustWidth(8);
        break;
      }
      // After that, title1 is revealed 3 pixels of height per tick, reaching 33 after 11 ticks.
      // title2 slides in 4 pixels per tick until it is 56 pixels from the right edge.
      if (title1.getHeight() < 33) {
        title1.adjustHeight(3);
      }
      if (title2.getScrollX() > (GameCanvas.screenWidth - 56)) {
        title2.moveX(-4);
      }
      if (girl.getScrollX() < (GameCanvas.screenWidth - 168)) {
        girl.moveX(8);
        break;
      }
      // Once the girl has arrived, the caption blinks. It is visible when frameCount % 16 is 9 to
      // 15, which is 7 of every 16 frames.
      if ((GameCanvas.frameCount % 16) > 8) {
        caption.setEnabled(true);
      } else {
        caption.setEnabled(false);
      }
      break;
    case STATE_MAIN:
      // Entering the menu slides the girl off to the right. The list slides in 4 pixels per tick,
      // from -64 to 32 in 24 ticks.
      if (girl.getScrollX() < GameCanvas.screenWidth) {
        girl.moveX(8);
      }
      if (titleList.getScrollX() < 32) {
        titleList.moveX(4);
      }
      if (cursor.getScrollX() > 32) {
        cursor.moveX(-6);
        break;
      }
      // Each menu row is 25 pixels below the one above, starting at 0x44. The cursor starts at
      // 0x44 and moves 5 per tick, so it lands exactly on a row. For example, going to entry 2
      // moves it from 68 to 118 in 10 ticks.
      if (cursor.getScrollY() != (0x44 + (menuIndex * 25))) {
        if (cursor.getScrollY() > (0x44 + (menuIndex * 25))) {
          cursor.moveY(-5);
        } else {
          cursor.moveY(5);
        }
      }
      break;
    default:
    }
  }

  @Override
  public void load() {
    // Each image load advances the loading target by 10, and 100 is set once all sprites and the
    // help screen exist.
    canvas.setTargetLoad(10);
    background = new ImageSprite(loadImage("title/titlebg"));
    canvas.setTargetLoad(20);
    titleLine = new ImageSprite(loadImage("title/titleLine"));
    canvas.setTargetLoad(30);
    girl = new ImageSprite(loadImage("title/titleGril"));
    canvas.setTargetLoad(40);
    caption = new ImageSprite(loadImage("title/titleCaption"));
    canvas.setTargetLoad(50);
    title1 = new ImageSprite(loadImage("title/title1"));
    canvas.setTargetLoad(60);
    title2 = new ImageSprite(loadImage("title/title2"));
    canvas.setTargetLoad(70);
    cursor = new ImageSprite(loadImage("title/titleCursor"));
    canvas.setTargetLoad(80);
    titleList = new ImageSprite(loadImage("title/titleList"));
    helpMenu = new HelpScreen();
    canvas.setTargetLoad(100);
  }

  @Override
  public void paint(final Graphics g) {
    switch (state) {
    case 0:
      background.paint(g);
      titleLine.paint(g);
      girl.paint(g);
      title1.paint(g);
      title2.paint(g);
      caption.paint(g);
      break;
    case STATE_MAIN:
      background.paint(g);
      titleLine.paint(g);
      girl.paint(g);
      title1.paint(g);
      title2.paint(g);
      cursor.paint(g);
      titleList.paint(g);
      break;
    case STATE_OPTIONS:
      UiPainter.drawFrame(g, 0, 0, 240, 320);
      g.setColor(0xffffff);
      g.drawString("选项设置", (GameCanvas.screenWidth >> 1), 4, Graphics.HCENTER | Graphics.TOP);
      g.setColor(0xffffff);
      g.drawString("声音:" + GameData.volume, (GameCanvas.screenWidth >> 1), (48), Graphics.HCENTER | Graphics.TOP);
      // The two arrows sit on either side of a 136-pixel-wide span centred on the screen. The left
      // one is shifted a further 32 pixels left.
      UiPainter.drawArrow(g, (((GameCanvas.screenWidth - 136) - 32) >> 1), ((48)), 2);
      UiPainter.drawArrow(g, ((GameCanvas.screenWidth + 136) >> 1), ((48)), 3);
      drawHeader(g, "", "返回");
      break;
    case STATE_HELP:
      UiPainter.drawFrame(g, 0, 0, 240, 292);
      g.setColor(0xffffff);
      g.drawString("帮助信息", (GameCanvas.screenWidth >> 1), 4, Graphics.HCENTER | Graphics.TOP);
      helpMenu.paint(g);
      drawHeader(g, "", "返回");
      break;
    default:
    }
  }
}
