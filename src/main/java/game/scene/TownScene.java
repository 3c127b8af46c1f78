/*
 * Town hub with a four-item menu that shows one item at a time and moves up or down without
 * wrapping. Confirming item 0 opens the taskPanel view and item 1 the characterPanel view, and
 * both return on cancel. Items 2 and 3 request scenes 6 and 2. load must run first, because paint
 * uses townImage and both panels.
 */
package game.scene;

import game.SaveData;
import game.GameCanvas;
import game.ui.IntroScreen;
import game.ui.StatusPanel;
import game.util.DrawUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TownScene extends Scene {
	private final String[] menuItems = { "接受任务", "查看人物", "离开村庄", "返回菜单" };
	private static final int STATE_MAIN = 0;
	private static final int STATE_CHARACTER = 1;
	private static final int STATE_LEAVE = 2;
	private static final int STATE_VIEW = 3;
	private Image townImage;
	private int menuIndex;
	private String label;
	private int timer;
	private int pageIndex;

	private StatusPanel characterPanel; 

	private IntroScreen taskPanel; 

	public TownScene(GameCanvas canvas) {
		super( canvas );
	}

	@Override
	public void unload() {
		// taskPanel is not cleared here and stays referenced after unload.
		townImage = null;
		characterPanel = null;
	}

	@Override
	public void enter() {
	
	}

	@Override
	public void update() {
		switch (state) {
		case STATE_MAIN:
			// menuIndex is clamped to the range 0 to 3.
			if (isLeftAltHeld(true) || isLeftHeld(true) || isUpHeld(true) || isActionHeld(true)) {
				if (menuIndex > 0) {
					menuIndex--;
				}
			}

			if (isDownHeld(true) || isRightAltHeld(true) || isAlt2Held(true) || isRightHeld(true)) {
				if (menuIndex < menuItems.length - 1) {
					menuIndex++;
				}
			}

			if (isSelectHeld(true) || isStartHeld(true) || isFireHeld(true)) {
				// Menu item 0 leads to STATE_CHARACTER and item 1 to STATE_LEAVE; the state names
				// do not match what each shows.
				switch (menuIndex) {
				case 0:
					state = STATE_CHARACTER;
					break;
				case 1:
					state = STATE_LEAVE;
					break;
				case 2:
					view.setNextScene( 6 );
					break;
				case 3:
					view.setNextScene( 2 );
					break;
				}	
			}
			break;
		case STATE_CHARACTER:
			// Confirm and cancel both lead back to STATE_MAIN.
			if (isSelectHeld(true) || isStartHeld(true) || isFireHeld(true)) {
				state = STATE_MAIN;
			}
			if (isCancelHeld(true)) {
				state = STATE_MAIN;
			}
			break;
		case STATE_LEAVE:
			if (isCancelHeld(true)) {
				state = STATE_MAIN;
			}
			break;
		case STATE_VIEW:
			// STATE_VIEW asks for scene 6 on its first update.
			view.setNextScene( 6 );
			break;
		}
	}

	@Override
	public void tick() {
	
	}

	@Override
	public void load() {
		taskPanel = new IntroScreen();
		characterPanel = new StatusPanel();
		townImage = loadImage( "townbg" );
	}

	@Override
	public void paint(Graphics g) {
		switch (state) {
		case STATE_MAIN:
			g.drawImage(townImage, 0, 0, 20);

			// Frame and label assume a 128-pixel-wide layout: the frame spans 0 to 128 and the
			// label is centred at x = 64.
			DrawUtils.drawFrame( g, 0, 96, 128, 32 );
			g.setColor( 0x00ffffff );
			g.drawString( menuItems[menuIndex], 64, 100, Graphics.HCENTER | Graphics.TOP);
			break;
		case STATE_CHARACTER:
			taskPanel.paint(g);
			
			// The accept label shows only while SaveData.flags is 0. Otherwise only the back label is
			// drawn.
			if( SaveData.flags == 0 ) {
				drawSoftKeys( g, "接受", "返回" );
			} else {
				drawSoftKeys( g, "", "返回" );
			}
			
			break;
		case STATE_LEAVE:
			characterPanel.paint(g);
			drawSoftKeys( g, "", "返回" );
			break;
		case STATE_VIEW:
			g.drawImage(townImage, 0, 0, 20);
			drawSoftKeys( g, "", "" );
			break;
		}
	}
}
