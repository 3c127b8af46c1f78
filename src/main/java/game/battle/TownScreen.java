/*
 * Runs the town hub, made of a map of building entries, four building menus, a system menu and the
 * sub-panels those menus open. update routes key input by the inherited state. tick plays the town
 * track, updates fusionPanel and watches magicPanel. paint draws the current screen with any
 * message on top. The screens share menuIndex, optionIndex, options and message, while quest and
 * bounty progress live in static GameData fields (chapter, attack, turn, mana). load must run
 * before the first update, tick or paint, since all three use the panels directly.
 */
package game.battle;

import game.GameCanvas;
import game.MusicManager;
import game.GameData;
import game.config.GameText;
import game.util.UiPainter;
import game.ui.EquipAnimPanel;
import game.ui.Inventory;
import game.ui.MagicPanel;
import game.ui.MenuPanel;
import game.ui.QuestPanel;
import game.ui.StoryText;
import game.ui.Synthesizer;
import game.ui.UpgradePanel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Town hub scene. state picks the current screen: update handles that screen's input, paint draws
 * it, and a non-null message is drawn over any screen.
 */
public class TownScreen extends Scene implements game.data.GameData {
    /**
     * menuIndex can reach BUILDING_ARROWS.length - 1 and indexes doors, so that table must not
     * have more entries than the number of door images loaded with this count.
     */
    private static final int BUILDING_COUNT = 5;

    private Image background;
    private Image[] doors;
    private EquipAnimPanel settingPanel;
    /**
     * Map cursor. It is kept while a building menu is open, and it also picks the NPC image and
     * title painted for states 1-4.
     */
    private int menuIndex;
    /**
     * Holds the option labels of the last building chosen. The initial four empty labels are
     * replaced at the first building pick.
     */
    private String[] options;
    private MagicPanel magicPanel;
    private Image magicImage;
    /**
     * While non-null, update only looks for input that dismisses it, and paint draws it over
     * whichever screen is showing.
     */
    private String message;
    private QuestPanel bountyPanel;
    private Synthesizer fusionPanel;
    private Image[] npcImages;
    /**
     * Cursor within options. It is reset to 0 whenever a building is entered from the map.
     */
    private int optionIndex;
    private StoryText questPanel;
    private Inventory shopPanel;
    private MenuPanel listPanel;
    /**
     * System menu cursor, clamped to 0..SYSTEM_MENU.length - 1 without wrapping.
     */
    private int mainIndex;
    private UpgradePanel upgradePanel;

    public TownScreen(GameCanvas canvas) {
        super(canvas);
        options = new String[]{"", "", "", ""};
    }

    /**
     * Clears the background and most panels, but leaves bountyPanel, doors, npcImages and
     * magicImage. load must run again before update or paint, because both use the panels
     * without null checks.
     */
    public void unload() {
        background = null;
        shopPanel = null;
        fusionPanel = null;
        questPanel = null;
        settingPanel = null;
        magicPanel = null;
        upgradePanel = null;
        listPanel = null;
    }

    public void enter() {
    }

    public void update() {
        // a pending message is dismissed by input before anything else is handled
        if (message != null) {
            // This is the same text tick builds when magicPanel reaches state 2, so matching
            // it identifies that message.
            String magicMsg = "你选择了" + MagicPanel.magicNames[GameData.difficulty];
            if (message.equals(magicMsg) && checkInput()) {
                message = null;
                // Putting magicPanel back to state 0 stops tick from rebuilding this message on
                // the next tick. state 4 is the building menu that opened the magic panel.
                magicPanel.setState(0);
                state = 4;
                return;
            }
            if (message != null && checkInput()) {
                message = null;
            }
            // Returns even after clearing the message, so this call handles nothing else on the
            // screen below.
            return;
        }

        // state: -1 system menu, 0 town map, 1-4 building menus, 5 leave, 6-14 sub panels
        switch (state) {
            case -1:
                if (isUpHeld(true) || isNum2Held(true))
                    if (mainIndex > 0) mainIndex--;
                if (isDownHeld(true) || isNum8Held(true))
                    if (mainIndex < SYSTEM_MENU.length - 1) mainIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    switch (mainIndex) {
                        case 0:
                            state = 0;
                            mainIndex = 0;
                            break;
                        case 1:
                            // mainIndex is not reset here, so reopening the system menu puts the
                            // cursor back on this entry.
                            canvas.getGameData().save();
                            state = 0;
                            message = "进度已经保存..";
                            break;
                        case 2:
                            // The list is loaded on entry, before state 14 starts drawing and
                            // scrolling it.
                            listPanel.loadEntries();
                            state = 14;
                            break;
                        case 3:
                            // state is left at -1. Only the scene change is requested.
                            canvas.setNextScene(2);
                            break;
                    }
                }
                // isRightSoftHeld acts as back on every screen. Here it returns to the map and
                // resets the system cursor.
                if (isRightSoftHeld(true)) {
                    state = 0;
                    mainIndex = 0;
                }
                break;

            case 0:
                if (isUpHeld(true) || isLeftHeld(true) || isNum2Held(true) || isNum4Held(true))
                    if (menuIndex > 0) menuIndex--;
                if (isDownHeld(true) || isRightHeld(true) || isNum6Held(true) || isNum8Held(true))
                    if (menuIndex < BUILDING_ARROWS.length - 1) menuIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    // options is set before state changes, so paint for states 1-4 draws this
                    // building's list. optionIndex is reset so the cursor does not carry over from
                    // another building.
                    options = BUILDING_OPTIONS[menuIndex];
                    optionIndex = 0;
                    // menuIndex n leads to state n+1. Index 4 gives state 5, which requests scene 4
                    // on the next update call.
                    switch (menuIndex) {
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            state = 2;
                            break;
                        case 2:
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            break;
                        case 4:
                            state = 5;
                            break;
                    }
                }
                // Back from the map opens the system menu.
                if (isRightSoftHeld(true)) state = -1;
                break;

            case 1:
                if (isUpHeld(true) || isNum2Held(true))
                    if (optionIndex > 0) optionIndex--;
                // The cursor is bounded by options.length. A selection with no case leaves state
                // unchanged.
                if (isDownHeld(true) || isNum8Held(true))
                    if (optionIndex < options.length - 1) optionIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    switch (optionIndex) {
                        case 0:
                            // GameData.chapter 0 opens the commission page and 1 means it is
                            // already taken. Any other value counts as completed and is reset to 0
                            // so a new one can be taken.
                            if (GameData.chapter == 0) {
                                state = 6;
                            } else if (GameData.chapter == 1) {
                                message = "你已经接受过委托了";
                            } else {
                                message = "委托完成了";
                                GameData.chapter = 0;
                            }
                            break;
                        case 1:
                            // When GameData.attack is 0, the bounty panel is initialised and
                            // opened. Otherwise payForHerb decides whether the bounty is handed
                            // in, which clears attack, or is still pending. The pending message is
                            // the one paint extends with the herb count.
                            if (GameData.attack == 0) {
                                state = 7;
                                bountyPanel.init();
                            } else if (bountyPanel.payForHerb()) {
                                message = "委托完成了";
                                // Clearing attack lets the next selection of this option set up a
                                // new bounty through init.
                                GameData.attack = 0;
                            } else {
                                message = "你已经接受过悬赏了";
                            }
                            break;
                        case 2:
                            state = 0;
                            break;
                    }
                }
                if (isRightSoftHeld(true)) state = 0;
                break;

            case 2:
                if (isUpHeld(true) || isNum2Held(true))
                    if (optionIndex > 0) optionIndex--;
                if (isDownHeld(true) || isNum8Held(true))
                    if (optionIndex < options.length - 1) optionIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    switch (optionIndex) {
                        case 0:
                            // optionIndex is 0 or 1 here, so states 8 and 9 share shopPanel on
                            // different tabs.
                            shopPanel.setTab(optionIndex);
                            state = 8;
                            break;
                        case 1:
                            shopPanel.setTab(optionIndex);
                            state = 9;
                            break;
                        case 2:
                            state = 0;
                            break;
                    }
                }
                if (isRightSoftHeld(true)) state = 0;
                break;

            case 3:
                if (isUpHeld(true) || isNum2Held(true))
                    if (optionIndex > 0) optionIndex--;
                if (isDownHeld(true) || isNum8Held(true))
                    if (optionIndex < options.length - 1) optionIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    switch (optionIndex) {
                        case 0:
                            fusionPanel.reset();
                            state = 10;
                            break;
                        case 1:
                            upgradePanel.init();
                            state = 11;
                            break;
                        case 2:
                            state = 0;
                            break;
                    }
                }
                if (isRightSoftHeld(true)) state = 0;
                break;

            case 4:
                if (isUpHeld(true) || isNum2Held(true))
                    if (optionIndex > 0) optionIndex--;
                if (isDownHeld(true) || isNum8Held(true))
                    if (optionIndex < options.length - 1) optionIndex++;

                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    switch (optionIndex) {
                        case 0:
                            settingPanel.reset();
                            state = 12;
                            break;
                        case 1:
                            magicPanel.reset();
                            state = 13;
                            break;
                        case 2:
                            state = 0;
                            break;
                    }
                }
                if (isRightSoftHeld(true)) state = 0;
                break;

            case 5:
                // state stays 5, so every update repeats the request. Meanwhile paint shows only
                // the background, the title frame and an empty header.
                canvas.setNextScene(4);
                break;

            case 6:
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    // Fire does nothing unless chapter is still 0. Accepting sets chapter to 1,
                    // advances turn and sets phase one past it. With turn 0, turn becomes 1, phase
                    // becomes 2 and the message names TOWN_NAMES[1], so turn must stay below
                    // TOWN_NAMES.length.
                    if (GameData.chapter == 0) {
                        GameData.chapter = 1;
                        GameData.turn++;
                        GameData.phase = GameData.turn + 1;
                        message = "现在可以去" + WorldMapScreen.TOWN_NAMES[GameData.turn] + "了";
                        state = 0;
                    }
                }
                // Back from states 6 and 7 returns to building menu 1, while accepting goes to the
                // map.
                if (isRightSoftHeld(true)) state = 1;
                break;

            case 7:
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    if (GameData.attack == 0) {
                        GameData.attack = 1;
                        // The chosen herb index is kept in mana. paint later uses it to index
                        // GameText.names and heroStats for the pending-bounty line.
                        GameData.mana = bountyPanel.getHerbIndex();
                        state = 0;
                    }
                }
                if (isRightSoftHeld(true)) state = 1;
                break;

            case 8:
                // States 8 and 9 differ only in whether fire buys or sells. Both go back to
                // building menu 2.
                if (isUpHeld(true) || isNum2Held(true)) shopPanel.moveUp();
                if (isDownHeld(true) || isNum8Held(true)) shopPanel.moveDown();
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true))
                    shopPanel.buy();
                if (isRightSoftHeld(true)) state = 2;
                break;

            case 9:
                if (isUpHeld(true) || isNum2Held(true)) shopPanel.moveUp();
                if (isDownHeld(true) || isNum8Held(true)) shopPanel.moveDown();
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true))
                    shopPanel.sell();
                if (isRightSoftHeld(true)) state = 2;
                break;

            case 10:
                // Slot moves and advance happen only in fusion state 0. Fire leaves only in state
                // 4, and back leaves only in states 0 or 4. In any other fusion state input is
                // ignored, while tick keeps calling fusionPanel.update.
                if ((isLeftHeld(true) || isNum4Held(true)) && fusionPanel.getState() == 0)
                    fusionPanel.prevSlot();
                if ((isRightHeld(true) || isNum6Held(true)) && fusionPanel.getState() == 0)
                    fusionPanel.nextSlot();
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    if (fusionPanel.getState() == 0) {
                        fusionPanel.advance();
                    } else if (fusionPanel.getState() == 4) {
                        state = 3;
                    }
                }
                if (isRightSoftHeld(true)) {
                    if (fusionPanel.getState() == 0 || fusionPanel.getState() == 4)
                        state = 3;
                }
                break;

            case 11:
                if (isLeftHeld(true) || isNum4Held(true)) upgradePanel.selectPrev();
                if (isRightHeld(true) || isNum6Held(true)) upgradePanel.selectNext();
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    // Phases 0-2 advance on fire. At phase 3 or above, fire calls finishUpgrade
                    // and returns to menu 3. Back returns at any phase without calling
                    // finishUpgrade.
                    if (upgradePanel.getPhase() < 3) {
                        upgradePanel.advancePhase();
                    } else {
                        upgradePanel.finishUpgrade();
                        state = 3;
                    }
                }
                if (isRightSoftHeld(true)) state = 3;
                break;

            case 12:
                if (isLeftHeld(true) || isNum4Held(true)) settingPanel.cycleDown();
                if (isRightHeld(true) || isNum6Held(true)) settingPanel.cycleUp();
                if (isUpHeld(true) || isNum2Held(true)) {
                    // no action for up
                }
                if (isDownHeld(true) || isNum8Held(true)) {
                    // no action for down
                }
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    // Fire starts equipping while fewer than 6 slots are counted and leaves once
                    // there are 6 or more. paint switches the left label on the same test.
                    if (settingPanel.getSlotCount() < 6) {
                        settingPanel.startEquip();
                    } else {
                        state = 4;
                    }
                }
                if (isRightSoftHeld(true)) state = 4;
                break;

            case 13:
                if (isLeftHeld(true) || isNum4Held(true)) magicPanel.cycleDown();
                if (isRightHeld(true) || isNum6Held(true)) magicPanel.cycleUp();
                if (isFireHeld(true) || isLeftSoftHeld(true) || isNum5Held(true)) {
                    // Fire leaves from panel state 3, and otherwise confirms when GameCanvas.ready
                    // is set. Without it, the panel is forced to state 3 and maxVolume is set to
                    // 100, so the next fire leaves. Back is ignored while the panel is in state 1.
                    if (magicPanel.getState() == 3) {
                        state = 4;
                    } else if (GameCanvas.ready) {
                        magicPanel.confirm();
                    } else {
                        magicPanel.setState(3);
                        GameData.maxVolume = 100;
                    }
                }
                if (isRightSoftHeld(true) && magicPanel.getState() != 1) state = 4;
                break;

            case 14:
                if (isUpHeld(false) || isNum2Held(true)) listPanel.scrollUp();
                if (isDownHeld(false) || isNum8Held(true)) listPanel.scrollDown();
                if (isLeftSoftHeld(true) || isFireHeld(true) || isNum5Held(true))
                    listPanel.nextTab();
                // Back from the list returns to the system menu, where mainIndex still points at
                // the list entry.
                if (isRightSoftHeld(true)) state = -1;
                break;
        }
    }

    public void tick() {
        // This plays the town track and updates fusionPanel regardless of state, so fusionPanel
        // must exist whenever this runs.
        canvas.getSound().play(MusicManager.TRACK_TOWN);
        fusionPanel.update();

        // The message is rebuilt on every call while the state stays 2. update matches it by
        // content to reset the panel.
        if (magicPanel.getState() == 2) {
            message = "你选择了" + MagicPanel.magicNames[GameData.difficulty];
        }
    }

    public void load() {
        // Each step reports progress to the canvas before loading the next resource, in steps of
        // 10 up to 100. Every panel built with GameCanvas.background receives that same image
        // reference.
        canvas.setTargetLoad(10);
        background = loadImage("townbg");

        canvas.setTargetLoad(20);
        npcImages = loadImages("npc/npc", 4);

        canvas.setTargetLoad(30);
        doors = loadImages("town/door", BUILDING_COUNT);

        canvas.setTargetLoad(40);
        shopPanel = new Inventory();

        canvas.setTargetLoad(50);
        fusionPanel = new Synthesizer(GameCanvas.background);

        canvas.setTargetLoad(60);
        questPanel = new StoryText();
        // A new QuestPanel replaces the one that unload keeps, so each load starts with a fresh
        // bounty panel.
        bountyPanel = new QuestPanel();

        canvas.setTargetLoad(70);
        magicImage = loadImage("magic");
        settingPanel = new EquipAnimPanel(GameCanvas.background);
        magicPanel = new MagicPanel(magicImage);

        canvas.setTargetLoad(80);
        upgradePanel = new UpgradePanel(GameCanvas.background);

        canvas.setTargetLoad(90);
        listPanel = new MenuPanel(GameCanvas.background);

        canvas.setTargetLoad(100);
    }

    public void paint(Graphics g) {
        switch (state) {
            case -1:
                // Anchor 20 is TOP|LEFT, so the background is drawn from the screen's top-left
                // corner.
                g.drawImage(background, 0, 0, 20);
                UiPainter.drawFrameArray(g, TITLE_FRAME);
                for (int i = 0; i < SYSTEM_MENU.length; i++) {
                    // Rows are 24 px apart from y 72. The text sits 4 px below each row's top and
                    // the arrow 6 px below it, so mainIndex 2 puts the row at 120 and the arrow at
                    // 126.
                    UiPainter.drawFrame(g, 20, 72 + i * 24, 200, 24);
                    g.setColor(16777215);
                    g.drawString(SYSTEM_MENU[i], GameCanvas.screenWidth >> 1, 76 + i * 24, 17);
                }
                UiPainter.drawArrow(g, 36, 78 + mainIndex * 24, 3);
                drawHeader(g, "确定", "返回");
                break;

            case 0:
                g.drawImage(background, 0, 0, 20);
                // dx is added to the y coordinate. A frameCount % 8 of 0-4 gives 2 px and 5-7
                // gives 0, so the arrow bobs in an 8-frame cycle.
                int dx = GameCanvas.frameCount % 8 > 4 ? 0 : 2;
                UiPainter.drawArrow(g, BUILDING_ARROWS[menuIndex][0], BUILDING_ARROWS[menuIndex][1] + dx, 1);
                UiPainter.drawFrameArray(g, TITLE_FRAME);
                g.setColor(16777215);
                g.drawString(BUILDING_NAMES[menuIndex], GameCanvas.screenWidth >> 1, TITLE_FRAME[1] + 5, 17);
                // Only the highlighted building's door image is drawn, at its DOOR_POSITIONS entry
                // with a top-left anchor.
                g.drawImage(doors[menuIndex], DOOR_POSITIONS[menuIndex][0], DOOR_POSITIONS[menuIndex][1], 20);
                // The left label names the highlighted building's action. The right label matches
                // back, which opens the system menu.
                drawHeader(g, BUILDING_ACTIONS[menuIndex], "系统菜单");
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                g.drawImage(background, 0, 0, 20);
                // npcImages has 4 entries. menuIndex is at most 3 here because states 1-4 come only
                // from menuIndex 0-3.
                g.drawImage(npcImages[menuIndex], GameCanvas.screenWidth, GameCanvas.screenHeight - 48, 40);
                UiPainter.drawFrameArray(g, OPTION_FRAME);
                for (int i = 0; i < options.length; i++) {
                    if (i == optionIndex) {
                        // The selected row gets the first colour. Rows are 17 px apart starting 3
                        // px below OPTION_FRAME[1], centred on OPTION_FRAME[0] + OPTION_FRAME[2] /
                        // 2.
                        g.setColor(16448100);
                    } else {
                        g.setColor(6579200);
                    }
                    g.drawString(options[i], OPTION_FRAME[0] + (OPTION_FRAME[2] >> 1), OPTION_FRAME[1] + 3 + i * 17, 17);
                }
                UiPainter.drawFrameArray(g, TITLE_FRAME);
                g.setColor(16777215);
                g.drawString(NPC_TITLES[menuIndex], GameCanvas.screenWidth >> 1, TITLE_FRAME[1] + 5, 17);
                drawHeader(g, "确定", "离开");
                break;

            case 5:
                g.drawImage(background, 0, 0, 20);
                UiPainter.drawFrameArray(g, TITLE_FRAME);
                drawHeader(g, "", "");
                break;

            case 6:
                questPanel.drawPage(g);
                drawHeader(g, "接受", "返回");
                break;

            case 7:
                bountyPanel.render(g);
                drawHeader(g, "接受", "返回");
                break;

            case 8:
                shopPanel.draw(g);
                drawHeader(g, "购买", "返回");
                break;

            case 9:
                shopPanel.draw(g);
                drawHeader(g, "卖出", "返回");
                break;

            case 10:
                fusionPanel.draw(g);
                // The header follows the same fusion states as update. State 0 shows one of two
                // labels depending on step, state 4 shows a confirm label, and every other state
                // shows empty labels because input is ignored there.
                if (fusionPanel.getState() == 0) {
                    if (fusionPanel.getStep() < 4) {
                        drawHeader(g, "增加", "返回");
                    } else {
                        drawHeader(g, "融合", "返回");
                    }
                } else if (fusionPanel.getState() == 4) {
                    drawHeader(g, "确定", "返回");
                } else {
                    drawHeader(g, "", "");
                }
                break;

            case 11:
                upgradePanel.render(g);
                drawHeader(g, "升级", "返回");
                break;

            case 12:
                settingPanel.render(g);
                if (settingPanel.getSlotCount() < 6) {
                    drawHeader(g, "设置", "返回");
                } else {
                    drawHeader(g, "确定", "返回");
                }
                break;

            case 13:
                magicPanel.render(g);
                drawHeader(g, "确定", "返回");
                break;

            case 14:
                listPanel.paint(g);
                drawHeader(g, "下一页", "返回");
                break;
        }

        if (message != null) {
            // The overlay frame is fixed at y 72 and is 240 px wide. The text is centred on the
            // screen's middle, 5 px below the frame's top.
            UiPainter.drawFrame(g, 0, 72, 240, 24);
            g.setColor(16777215);
            // Only the pending-bounty message gets a second row. That row is built from
            // GameData.mana as set when the bounty was accepted: the name, the current heroStats
            // value, a slash and bountyPanel.getCost().
            if (message.equals("你已经接受过悬赏了")) {
                g.drawString(message, GameCanvas.screenWidth >> 1, 77, 17);
                UiPainter.drawFrame(g, 0, 96, 240, 24);
                g.setColor(16777215);
                String info = GameText.names[GameData.mana] + GameData.heroStats[GameData.mana] + "/"
                        + bountyPanel.getCost();
                g.drawString(info, GameCanvas.screenWidth >> 1, 100, 17);
            } else {
                g.drawString(message, GameCanvas.screenWidth >> 1, 77, 17);
            }
        }
    }
}
