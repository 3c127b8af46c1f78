/*
 * Title screen with three states. It moves from a blinking press-any-key prompt to a one-line menu
 * that shows only the selected item, and from the menu to a help panel that cancel leaves again.
 * The "read record" entry is skipped while SaveData.loaded is false. Starting a new game resets
 * SaveData, loading a record calls the game data's load, and both then request scene 5. load must
 * run before update reaches the help state, because helpPanel is created there.
 */
package game.scene;

import game.SaveData;
import game.GameCanvas;
import game.ui.InfoScreen;
import game.util.DrawUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 封面场景
 */
public class TitleScene extends Scene {
	private static final int STATE_PRESS_KEY = 0;
	private static final int STATE_MENU   = 1;
	private static final int STATE_LOAD   = 2;
	private static final int STATE_EXIT   = 3;
	private static final int STATE_HELP   = 5;
	private static final int STATE_QUIT   = 6;
	
	private final String[] menuItems = new String[] { "开始游戏", "读取记录", "帮助信息", "退出游戏" };
	private int selectedIndex = 0; // 当前选中的菜单索引
	private Image titleImage; // 绘图用的封面图片数据
	private InfoScreen helpPanel; // 信息帮助面板	
	
	// 构造方法
	public TitleScene(GameCanvas canvas) {
		super(canvas);
	}

	// 释放数据
	public void unload() {
		titleImage = null;
	}

	// 进入标题场景
	public void enter() {
		
	}

	// 逻辑处理
	public void update() {
		// 判断状态
		switch (state) {
		case STATE_PRESS_KEY: // “请按任意键继续”
			// 检测用户输入
			if (isAnyKeyPressed()) { // 用户按了任意键
				// 切换到[选择菜单]界面
				state = STATE_MENU;
			}
			break;
		case STATE_MENU:
			// 上一项
			if (isLeftAltHeld(true) || isUpHeld(true)) {
				// With no save loaded: moving up from 2 lands on 1 and is pushed to 0, and moving
				// down from 0 lands on 1 and is pushed to 2.
				if (selectedIndex > 0) {
					selectedIndex--;
					if (selectedIndex == 1 && !SaveData.loaded) {
						selectedIndex = 0;
					}
				}
			}
			// 下一项
			if (isDownHeld(true) || isRightHeld(true)) {
				if (selectedIndex < menuItems.length - 1) {
					selectedIndex++;
					if (selectedIndex == 1 && !SaveData.loaded) {
						selectedIndex = 2;
					}
				}
			}
			// 确认
			if (isSelectHeld(true) || isStartHeld(true) || isFireHeld(true)) {
				switch (selectedIndex) {
				// Both game entries lead to scene 5; they differ only in whether SaveData is reset
				// or loaded first.
				case 0: // "开始游戏"
					view.getGameData();
					SaveData.reset();
					view.setNextScene( 5 );
					break;
				case 1: // "读取记录"
					if (SaveData.loaded) { // 检测当前是否已经加载过
						view.getGameData().load(); // 读取游戏数据
						view.setNextScene( 5 );
					}
					break;
				case 2: // "帮助信息"
					// 切换到信息帮助界面
					state = STATE_HELP;
					break;
				case 3: // "退出游戏"
					// 退出场景
					state = STATE_QUIT;
					view.quit(); // 停止主程序
					break;
				}
			}
			break;
		case STATE_HELP:
			// Paging and scrolling go to the panel; cancel returns to the menu with selectedIndex
			// unchanged.
			if (isLeftHeld(true)) {
				helpPanel.prevPage();
			}

			if (isRightAltHeld(true)) {
				helpPanel.nextPage();
			}
			
			if (isLeftAltHeld(false)) {
				helpPanel.scrollUp();
			}

			if (isDownHeld(false)) {
				helpPanel.scrollDown();
			}

			if (isCancelHeld(true)) {
				// 切换到[选择菜单]界面
				state = STATE_MENU;
			}
			break;
		}
	}

	// 逻辑计算
	public void tick() {

	}

	// 重新载入场景资料
	public void load() {
		titleImage = Scene.loadImage( "titlebg" );

		// 创建信息帮助表单
		helpPanel = new InfoScreen(); 
	}

	// 绘制场景
	public void paint(Graphics g) {
		// 判断状态
		switch (state) {
		case STATE_PRESS_KEY: // “请按任意键继续”
			// 绘制封面图片背景
			g.drawImage(titleImage, 0, 0, 20);
			// 绘制“请按任意键继续”
			if( ( GameCanvas.frameCount % 16 > 8 ) ) {
				g.setColor( 0x00ffffff );
				g.drawString("请按任意键继续", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 24, Graphics.HCENTER | Graphics.TOP);	
			}
			
			break;
		case STATE_MENU: // “选择菜单”
			// 绘制封面图片背景
			g.drawImage(titleImage, 0, 0, 20);
			// 绘制当前选中的菜单
			DrawUtils.drawFrame(g, 16, 50, 96, 24 );
			g.setColor( 0x00ffffff );
			g.drawString(menuItems[selectedIndex], GameCanvas.screenWidth >> 1, 54, Graphics.HCENTER | Graphics.TOP);	
			break;
		case STATE_HELP: // 显示信息帮助面板
			// The help frame has a fixed 176 by 184 size and does not follow screenWidth or
			// screenHeight.
			DrawUtils.drawFrame(g, 0, 0, 176, 184);
			
			g.setColor( 0x00ffffff );
			g.drawString( "帮助信息", GameCanvas.screenWidth >> 1, 4, Graphics.HCENTER | Graphics.TOP );
			
			helpPanel.paint(g);

			drawSoftKeys(g, "", "返回");
			break;
		}
	}
}
