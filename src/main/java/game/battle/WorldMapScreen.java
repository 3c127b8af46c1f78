/*
 * Shows the world map, where the player chooses one of the unlocked towns. load() sets the number
 * of visible towns from GameData.phase. update() changes the selection and, once the cursor rests
 * on a town, either switches scene or opens the demo notice overlay. tick() eases the cursor
 * toward the selected town, grows the name-label pulse, and moves the camera after the cursor,
 * clamped to the map. paint() draws the map, towns, cursor and label in both states, and adds the
 * notice panel in state 2.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;
import game.GameData;
import game.util.MathUtil;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * World map. state 1 is town selection and 2 is the notice overlay. cameraX and cameraY are the
 * camera's offset.
 */
public class WorldMapScreen extends Scene {
  public static final String[] TOWN_NAMES = { "鲁卡村", "恐怖森林", "黑暗沼泽", "血色山谷", "王城废墟", "圣女遗迹" };
  private String[] demoText;

  /**
   * Map coordinates of each town, indexed the same as TOWN_NAMES and the town images.
   */
  private static final int[][] townPositions = { { 138, 148 }, { 102, 128 }, { 140, 108 }, { 128, 56 }, { 74, 80 }, { 36, 64 } };
  private Image background;
  private Image titleImage;
  private Image[] townImages;
  private Image cursorImage;
  private int townCount;
  private int selectedTown;
  private int cursorX;
  private int cursorY;
  /**
   * Half-width of the town-name label box. Whenever the cursor moves it is reset to 20, and it
   * grows to 40 once the cursor rests.
   */
  private int pulse;

  public WorldMapScreen(GameCanvas canvas) {
    super(canvas);
    this.pulse = 20;
    demoText = new String[] { "此版本为游戏试玩版，想更", "好的体验游戏乐趣请手机登", "陆移动梦网>百宝箱>游戏百", "宝箱>角色扮演>圣女战.征，", "点击下载正式版。试玩版游", "戏记录将在正式版中保留。" };
    state = 1;
  }

  @Override
  public void unload() {

  }

  @Override
  public void enter() {
    cursorX = townPositions[0][0];
    cursorY = townPositions[0][1];
  }

  @Override
  public void update() {
    if (state == 1) {
      if (isUpHeld(true) || isLeftHeld(true) || isNum2Held(true) || isNum4Held(true)) {
        if (selectedTown < townCount - 1) {
          // Up/left moves to a higher town index and down/right to a lower one. The index is
          // capped at townCount - 1, so locked towns cannot be selected.
          selectedTown++;
        }
      }
      if (isDownHeld(true) || isRightHeld(true) || isNum6Held(true) || isNum8Held(true)) {
        if (selectedTown > 0) {
          selectedTown--;
        }
      }
      if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
        // A town can be confirmed only while the cursor rests exactly on it. No code here sets
        // pulse below 20, so the pulse >= 16 test always holds when that is true.
        if (cursorX == townPositions[selectedTown][0] && cursorY == townPositions[selectedTown][1] && pulse >= 16) {
          switch (selectedTown) {
          case 0:
            canvas.setNextScene(5);
            break;
          case 1:
            // Both dungeon towns reset floorsWalked and set level to 40 before scene 6. They
            // differ only in area and in the base and random range of bossFloor.
            GameData.area = 0;
            GameData.floorsWalked = 0;
            GameData.level = 40;
            GameData.bossFloor = 5 + MathUtil.randomInt(5);
            canvas.setNextScene(6);
            break;
          case 2:
            GameData.area = 1;
            GameData.floorsWalked = 0;
            GameData.level = 40;
            GameData.bossFloor = 6 + MathUtil.randomInt(6);
            canvas.setNextScene(6);
            break;
          case 3:
            // This town opens the demo notice overlay instead of changing scene. Fire or either
            // soft key closes it again in the branch below.
            state = 2;
            break;
          default:
            break;
          }
        }
      }
    } else if (state == 2 && (isFireHeld(true) || isLeftSoftHeld(true) || isRightSoftHeld(true))) {
      state = 1;
    }
  }

  private void moveBy(final int dx, final int dy) {
    cameraX += dx;
    cameraY += dy;
  }

  private void setPosition(final int x, final int y) {
    this.cameraX = x;
    this.cameraY = y;
  }

  @Override
  public void tick() {
    canvas.getSound().play(MusicManager.TRACK_WORLD);
    if (cursorX != townPositions[selectedTown][0]) {
      if (cursorX > townPositions[selectedTown][0]) {
        // Each tick, the cursor covers half the remaining distance, and at least 1 pixel so it
        // cannot stall. Because the shift binds looser than the minus, the difference is halved.
        // For example, moving x from 138 to 102 takes 138 → 120 → 111 → 107 → 105 → 104 → 103 →
        // 102.
        cursorX -= Math.max(1, cursorX - townPositions[selectedTown][0] >> 1);
      } else {
        cursorX += Math.max(1, townPositions[selectedTown][0] - cursorX >> 1);
      }
      pulse = 20;
    }
    if (cursorY != townPositions[selectedTown][1]) {
      if (cursorY > townPositions[selectedTown][1]) {
        cursorY -= Math.max(1, cursorY - townPositions[selectedTown][1] >> 1);
      } else {
        cursorY += Math.max(1, townPositions[selectedTown][1] - cursorY >> 1);
      }
      pulse = 20;
    }
    // Once resting, pulse grows by 2 per tick up to 40. paint() shows the town name when pulse
    // reaches 32, which is 6 ticks after arrival.
    if (cursorX == townPositions[selectedTown][0] && cursorY == townPositions[selectedTown][1] && pulse < 40) {
      pulse += 2;
    }

    // The camera moves 2 pixels per axis per tick toward centring the cursor, so it trails the
    // faster cursor.
    if (getCameraX() > cursorX - (GameCanvas.screenWidth >> 1)) {
      moveBy(-2, 0);
    } else if (getCameraX() < cursorX - (GameCanvas.screenWidth >> 1)) {
      moveBy(2, 0);
    }
    if (getCameraY() > cursorY - (GameCanvas.screenHeight >> 1)) {
      moveBy(0, -2);
    } else if (getCameraY() < cursorY - (GameCanvas.screenHeight >> 1)) {
      moveBy(0, 2);
    }
    // The camera is clamped so its left/top edge stays between 0 and 280 - screenWidth
    // horizontally and between 0 and 350 - screenHeight vertically.
    if (getCameraX() < 0) {
      setPosition(0, getCameraY());
    }
    if (getCameraY() < 0) {
      setPosition(getCameraX(), 0);
    }
    if (getCameraX() > 280 - GameCanvas.screenWidth) {
      setPosition(280 - GameCanvas.screenWidth, getCameraY());
    }
    if (getCameraY() > 350 - GameCanvas.screenHeight) {
      setPosition(getCameraX(), 350 - GameCanvas.screenHeight);
    }
  }

  @Override
  public void load() {
    // townCount comes from GameData.phase, and paint() uses it to index townImages. Only six town
    // images are loaded.
    townCount = GameData.phase;
    canvas.setTargetLoad(20);
    background = loadImage("worldbg");
    canvas.setTargetLoad(40);
    titleImage = loadImage("worldTitle");
    canvas.setTargetLoad(60);
    cursorImage = loadImage("worldCursor");
    canvas.setTargetLoad(80);
    townImages = loadImages("world/town", 6);
    canvas.setTargetLoad(100);
  }

  @Override
  public void paint(final Graphics g) {
    if (state == 1) {
      g.drawImage(background, -getCameraX(), -getCameraY(), Graphics.TOP | Graphics.LEFT);
      for (int i = 0; i < townCount; i++) {
        g.drawImage(townImages[i], (townPositions[i][0] - getCameraX()), (townPositions[i][1] - getCameraY()), Graphics.HCENTER | Graphics.VCENTER);
      }
      g.drawImage(cursorImage, (cursorX - getCameraX()), (cursorY - getCameraY()), Graphics.HCENTER | Graphics.BOTTOM);
      if (cursorX == townPositions[selectedTown][0] && cursorY == townPositions[selectedTown][1]) {
        // The label box is pulse * 2 wide and centred on the cursor, 40 pixels above it, so it
        // widens as pulse grows.
        UiPainter.drawFrame(g, (cursorX - pulse - getCameraX()), (cursorY - getCameraY() - 40), (pulse << 1), 24);
        if (pulse >= 32) {
          g.setColor(0xffffff);
          g.drawString(TOWN_NAMES[selectedTown], (cursorX - getCameraX()), (cursorY + 4 - getCameraY() - 40), Graphics.HCENTER | Graphics.TOP);
        }
      }
      g.drawImage(titleImage, (GameCanvas.screenWidth >> 1), (4), Graphics.HCENTER | Graphics.TOP);
    } else if (state == 2) {
      g.drawImage(background, -getCameraX(), -getCameraY(), Graphics.TOP | Graphics.LEFT);
      for (int i = 0; i < townCount; i++) {
        g.drawImage(townImages[i], (townPositions[i][0] - getCameraX()), (townPositions[i][1] - getCameraY()), Graphics.HCENTER | Graphics.VCENTER);
      }
      g.drawImage(cursorImage, (cursorX - getCameraX()), (cursorY - getCameraY()), Graphics.HCENTER | Graphics.BOTTOM);
      if (cursorX == townPositions[selectedTown][0] && cursorY == townPositions[selectedTown][1]) {
        UiPainter.drawFrame(g, (cursorX - pulse - getCameraX()), (cursorY - getCameraY() - 40), (pulse << 1), 24);
        if (pulse >= 32) {
          g.setColor(0xffffff);
          g.drawString(TOWN_NAMES[selectedTown], (cursorX - getCameraX()), (cursorY + 4 - getCameraY() - 40), Graphics.HCENTER | Graphics.TOP);
        }
      }
      g.drawImage(titleImage, (GameCanvas.screenWidth >> 1), (4), Graphics.HCENTER | Graphics.TOP);
      UiPainter.drawFrame(g, 15, 50, 202, 125);
      g.setColor(0xffffff);
      for (int i = 0; i < demoText.length; i++) {
        g.drawString(demoText[i], 21, 52 + (i * 20), Graphics.TOP | Graphics.LEFT);
      }
    }
  }
}
