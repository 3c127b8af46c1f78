/*
 * Runs one side-scrolling battle stage in one of two forms: a normal stage with eight enemies or a
 * boss stage with a single boss. The constructor picks the form from a counter that all instances
 * share. load builds the sprites for that form, and tick and paint then branch on the same
 * isBossStage flag, so they only ever touch sprites that load created. tick moves the sprites and
 * camera and marks the stage finished when the hero's hp reaches zero. While the stage is
 * finished, update waits for any key and then asks the canvas for the next scene.
 */
package game.scene;

import game.GameCanvas;
import game.sprite.AttackSprite;
import game.sprite.Background;
import game.sprite.EnemySprite;
import game.sprite.HeroSprite;
import game.util.MathUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主场景
 */
public class BattleScene extends Scene {
	/**
	 * Static, so every construction advances it; it cycles 0 to 5 and is then reset to 0 by a boss
	 * stage.
	 */
	public static int sceneCount = 0;
	public int levelWidth = 640; // 关卡宽度
	private static final int MODE_PLAY    = 0;
	private static final int MODE_BOSS    = 1;
	
	private Background map;
	private EnemySprite[] monsters;
	private HeroSprite hero;
	private AttackSprite boss;
	private boolean isBossStage;
	private int spawnTimer;
	private boolean isFinished;
	private int unusedCount;
	private int score; // 分数
	private int elapsed; // 已消耗
	
	public BattleScene(GameCanvas canvas) {
		super(canvas);

		// Starting from 0, constructions one to five raise the count to 1..5 and are normal
		// stages; the sixth finds 5, becomes a boss stage and resets the count, so the cycle
		// repeats.
		if (BattleScene.sceneCount < 5) {
			BattleScene.sceneCount++;
			isBossStage = false;
		} else {
			isBossStage = true;
			BattleScene.sceneCount = 0;
		}
	}
	
	/**
	 * Only drops references; after this, hero is null, so update, tick and paint must not run
	 * again on this instance.
	 */
	public void unload() {
		// 清空怪物
		if (monsters != null) {
			for (int m = 0; m < monsters.length; m++) {
				monsters[m] = null;
			}
		}
		
		// 清空boss
		if (boss != null) {
			boss = null;
		}
		
		// 清空hero
		if (hero != null) {
			hero = null;
		}
	}
	
	public HeroSprite getHero() {
		return hero;
	}
	
	public EnemySprite[] getMonsters() {
		return monsters;
	}
	
	@Override
	public void enter() {
		
	}
	
	public int getScore() {
		return this.score;
	}
	
	public int getElapsed() {
		return this.elapsed;
	}
	
	// 判断游戏是否结束
	public boolean isFinished() {
		return isFinished;
	}
	
	// 逻辑处理
	@Override
	public void update() {
		// A finished stage ignores all play input; the next scene is 2 if the hero died or this
		// was a boss stage, and 6 otherwise.
		if (isFinished) {
			if (isAnyKeyPressed()) { // 按任意键返回菜单或到下一个关卡
				if(this.hero.hp <= 0){
					view.setNextScene( 2 );
				}else {
					if(isBossStage){
						view.setNextScene( 2 );
					}else {
						view.setNextScene( 6 );
					}
				}
			}
		} else {
			switch (state) {
			case MODE_PLAY:
				// 游戏处理结束
				if (isFinished) {
					return;
				}
				// 左移
				if (isLeftHeld(false) || isActionHeld(false)) {
					hero.walk( 0 );
				}
				// 右移
				if (isRightAltHeld(false) || isAlt2Held(false)) {
					hero.walk( 1 );
				}
				// 攻击
				if (isSelectHeld(false) || isFireHeld(false)) {
					hero.startAttack();
				}
				if (isPauseHeld(false)) {
				}
				if (isAltHeld(false)) {
				}
				if (!isLeftAltHeld(true) && isUpHeld(false)) {
				}
				if (isAlt4Held(true)) {
				}
				if (isRightHeld(true)) {
				}
				// 暂停
				if (isCancelHeld(true)) {
					// MODE_BOSS is the state that paint draws as the pause screen, and it stops
					// movement and attack handling here.
					state = MODE_BOSS;
				}
				break;
			case MODE_BOSS:
				// In this state, start asks for scene 2 and cancel returns to MODE_PLAY.
				if (isStartHeld(true)) {
					isFinished = false;

					view.setNextScene( 2 );
				}

				if (isCancelHeld(true)) {
					setFinished(false);	
					state = MODE_PLAY;
				}
				break;
			}
		}
	}
	
	public void setFinished(boolean finished) {
		this.isFinished = finished;
	}
	
	// 逻辑计算
	@Override
	public void tick() {
		// Screen shake is handled before the finished check, so it still decays after the stage
		// ends.
		super.tick();
		
		// 游戏处理结束
		if (isFinished) {
			return;
		}

		// The hero moves first so that centerCamera below sees this tick's position.
		hero.update();
		if (!isBossStage) {

			for (int m = 0; m < monsters.length; m++) {
				monsters[m].update();
			}
		} else {
			boss.update();
		}
		
		centerCamera( hero.getX(), hero.getY() );

		// The hero's hp reaching zero is what sets isFinished to true during play.
		if (hero.hp <= 0) {
			isFinished = true;
		}
	}

	@Override
	public void load() {
		try {
			// loadImages returns null instead of throwing, so a missing image surfaces later when
			// the sprites use it.
			Image[] heros = loadImages( "hero/hero", 8 );

			map = new Background(this, loadImages( "tiled", 2 ));
			hero = new HeroSprite(this, heros);
			hero.setPosition(64, GameCanvas.screenHeight - 44);
			if (!isBossStage) {
				Image[] monster = loadImages( "monster/", 4 );
				monsters = new EnemySprite[8];
				for (int m = 0; m < monsters.length; m++) {
					monsters[m] = new EnemySprite(this, monster);
					// Each enemy gets a 64-pixel slot plus MathUtils.nextRandom(64): enemy 0
					// starts from x = 120 - 32 = 88 and enemy 7 from 120 + 448 - 32 = 536.
					monsters[m].setPosition(120 + m * 64 - 32 + MathUtils.nextRandom(64),
							GameCanvas.screenHeight - 44);
				}
			} else {
				Image[] bosss = loadImages( "boss", 1 );
				boss = new AttackSprite(this, bosss);
				// The boss is placed at half the level width, which is 320 for the default of 640.
				boss.setPosition(this.levelWidth >> 1, GameCanvas.screenHeight - 60);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	// 绘制游戏场景
	@Override
	public void paint(Graphics g) {
		// The overlay covers a fixed 128 by 128 area, whatever the screen size.
		if (state == MODE_BOSS) { // 绘制暂停界面
			g.setColor(0x00000000);
			g.fillRect(0, 0, 128, 128);
			g.setColor(0x00ffffff);
			g.drawString("暂停", 64, 64, Graphics.HCENTER | Graphics.TOP);

			g.drawString("回到单菜", 4, GameCanvas.screenHeight - 4, Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("返回", 124, GameCanvas.screenHeight - 4, Graphics.RIGHT | Graphics.BOTTOM);
		} else {
			// Drawing order is map, then enemies or boss, then hero, so the hero is drawn on top.
			map.paint(g);
			if (!isBossStage) {
				// 绘制怪兽
				for (int m = 0; m < monsters.length; m++) {
					monsters[m].paint(g);
				}
			} else {
				// 绘制boss
				boss.paint(g);
			}
			// 绘制玩家
			hero.paint(g);
			
			if (isFinished) {
				g.setColor(0x00000000);
				g.fillRect(0, 0, 128, 128);
				g.setColor(0x00ffffff);

				
				// The message follows the same order of checks as the scene choice in update:
				// death first, then stage type.
				if (hero.hp <= 0) {
					g.drawString("游戏失败", 64, 56, Graphics.HCENTER | Graphics.TOP);
				} else {
					if(isBossStage){
					g.drawString("任务完成了", 64, 56, Graphics.HCENTER | Graphics.TOP);
					}else {
						g.drawString("可以去下一关了", 64, 56, Graphics.HCENTER | Graphics.TOP);
					}
				}
			} 

		}
	}

	// 根据主角坐标定位摄像机
	private void centerCamera(int x, int y) {
		// With a screen width of 128: hero x 100 gives 36; x 30 gives -34, clamped to 0; x 620
		// gives 556, clamped to 640 - 128 = 512.
		cameraX = x - ( GameCanvas.screenWidth >> 1 );
		if( cameraX < 0 ) {
			cameraX = 0;
		}
		if( cameraX > levelWidth - GameCanvas.screenWidth ) {
			cameraX = levelWidth - GameCanvas.screenWidth; 
		}
		
		// Unary minus applies before the shift, so y = 86 gives -86 >> 2 = -22, because the
		// arithmetic shift rounds toward negative infinity.
		cameraY = -y >> 2;		
	}

}
