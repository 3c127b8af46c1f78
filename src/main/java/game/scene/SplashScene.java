/*
 * Shows three logo images one after another on a white, white and then black background. Each
 * image advances on any key press or after more than 3000 ms. enter starts the clock, update
 * handles keys, tick handles the timeout, and both paths reset the start time so each image gets a
 * full interval. Leaving the last image asks the canvas for scene 2.
 */
package game.scene;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Logo 场景：按键或每隔3秒切换到下一张图片
 */
public class SplashScene extends Scene {
	/**
	 * Phases run 0, 1, 2 and map to logoFrames[0], [1] and [2] in that order, whatever the
	 * constant names suggest.
	 */
	private static final int PHASE_LOGO1 = 0;
	private static final int PHASE_LOGO3 = 1;
	private static final int PHASE_LOGO2 = 2;
	private int idleFrames;
	
	private Image splashImage;
	private long phaseStartTime;
	private int phase;

	private Image[] logoFrames;
	
	public SplashScene(GameCanvas canvas) {
		super(canvas);
	}
	
	@Override
	public void unload() {
		
	}

	@Override
	public void enter() {
		// 记录开始时间
		phaseStartTime = System.currentTimeMillis();
	}

	@Override
	public void update() {
		// A key press and the timeout in tick move through the same transitions, so either one
		// advances the sequence.
		if (isAnyKeyPressed()) {
			switch (phase) {
			case PHASE_LOGO1:
				phase = PHASE_LOGO3;
				phaseStartTime = System.currentTimeMillis();
				break;
			case PHASE_LOGO3:
				phase = PHASE_LOGO2;		
				phaseStartTime = System.currentTimeMillis();
				break;
			case PHASE_LOGO2:
				view.setNextScene( 2 );
				break;
			}
		}
	}

	@Override
	public void tick() {
		// The comparison is strict, so exactly 3000 ms does not advance; in the last phase the
		// start time is not reset, so scene 2 is requested on every tick until the switch happens.
		if (System.currentTimeMillis() - phaseStartTime > 3000) {
			switch (phase) {
			case PHASE_LOGO1:
				phase = PHASE_LOGO3;
				phaseStartTime = System.currentTimeMillis();
				break;
			case PHASE_LOGO3:
				phase = PHASE_LOGO2;		
				phaseStartTime = System.currentTimeMillis();
				break;
			case PHASE_LOGO2:
				view.setNextScene( 2 );
				break;
			}
		}
		
		if (phase == PHASE_LOGO2) {
			idleFrames++;
		}
	}

	@Override
	public void load() {
		view.setTargetLoad( 100 );
		
		try {
			// Reads logo/logo0.png to logo2.png.
			logoFrames = loadImages("logo/logo", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// The image is centred on the screen using HCENTER and VCENTER anchoring.
		switch (phase) {
		case PHASE_LOGO1:
			g.setColor(0x00ffffff);
			g.fillRect( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
			g.drawImage(logoFrames[0], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case PHASE_LOGO3:
			g.setColor(0x00ffffff);
			g.fillRect( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
			g.drawImage(logoFrames[1], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case PHASE_LOGO2:
			g.setColor(0x00000000);
			g.fillRect( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
			g.drawImage(logoFrames[2], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			break;
		}
	}

}
