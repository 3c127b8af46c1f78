/*
 * Paints the battle backdrop in three layers. Image 0 repeats every 120 pixels and scrolls at a
 * quarter of the camera's x speed, and image 1 repeats every 96 pixels and moves with the camera.
 * The third layer is a row of 16-pixel tiles whose levels are rolled once in the constructor; each
 * tile shows a column of image 2 or, at level 0, an animated strip from image 3.
 */
package game.level;

import game.GameCanvas;
import game.util.MathUtil;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scenery extends Sprite2 {
	private static final int[][] spawnWeights = {
			{ 5, 50, 60, 70, 80, 90, 100 },
			{ 5, 50, 60, 70, 80, 90, 100 },
			{ 0, 5, 20, 40, 60, 80, 100 }, 
			{ 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0 } };

	private static final int[] tileWidths = { 16, 16, 16, 16, 16 };

	private int sceneKind;

	private int totalWidth;

	private int[] grassLevels;

	private int tileCount;

	public Scenery(BattleScreen world, Image[] images, int sceneKind, int width) {
		super(world, images, Sprite2.FLAG_NONE);
		this.sceneKind = sceneKind;
		this.totalWidth = width;
		int levels = spawnWeights[sceneKind].length;
		tileCount = totalWidth / tileWidths[sceneKind];
		grassLevels = new int[tileCount];
		for (int i = 0; i < tileCount; i++) {
			int roll = MathUtil.randomInt(100);
			// Takes the first j whose threshold exceeds the roll. In row 2, a roll of 15 passes 0
			// and 5 and stops at 20, giving level 2; all-zero rows leave every tile at 0.
			for (int j = 0; j < levels; j++) {
				if (roll < spawnWeights[sceneKind][j]) {
					grassLevels[i] = j;
					break;
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (images[0] != null) {
			for (int i = 0; i < 5; i++) {
				g
						.drawImage(
								images[0],
								((this.getScrollX() - (world.getCameraX() >> 2)) % 120)
										+ (i * 120), GameCanvas.screenHeight
										- 24 - (world.getCameraY() >> 1),
								Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		if (images[1] != null) {
			for (int i = 0; i < 6; i++) {
				g.drawImage(images[1],
						((this.getScrollX() - world.getCameraX()) % 96)
								+ (i * 96), GameCanvas.screenHeight
								- world.getCameraY(), Graphics.BOTTOM
								| Graphics.LEFT);
			}
		}
		if (images[2] != null) {
			for (int i = 0; i < tileCount; i++) {
				int xx = this.getScrollX() - world.getCameraX()
						+ (i * tileWidths[sceneKind]);
				// Tiles left of the screen are skipped, and the loop stops at the first tile past
				// the right edge.
				if (xx > -tileWidths[sceneKind]) {
					if (xx < GameCanvas.screenWidth) {
						int level = grassLevels[i];
						if (level > 0) {
							g.setClip(this.getScrollX() - world.getCameraX()
									+ (i * tileWidths[sceneKind]),
									GameCanvas.screenHeight - 64
											- world.getCameraY(),
									tileWidths[sceneKind], 24);
							// Shifting the image left by (level-1) tile widths makes the one-tile
							// clip show column level-1 of image 2.
							g.drawImage(images[2], this.getScrollX()
									- world.getCameraX()
									+ ((i - (level - 1)) * tileWidths[sceneKind]),
									GameCanvas.screenHeight - 64
											- world.getCameraY(),
									Graphics.TOP | Graphics.LEFT);
						} else {
							if (images[3] != null) {
								// (frameCount % 6) >> 1 gives 0, 0, 1, 1, 2, 2, so each 16-pixel
								// frame of image 3 shows for two ticks.
								int frame = (GameCanvas.frameCount % 6) >> 1;
								g.setClip(xx, GameCanvas.screenHeight - 44
										- world.getCameraY(),
										tileWidths[sceneKind], 52);
								g.drawImage(images[3], xx - (frame * 16),
										GameCanvas.screenHeight - 44
												- world.getCameraY(),
										Graphics.TOP | Graphics.LEFT);
							}
						}
					} else {
						break;
					}
				}
			}
			// Resets the clip so that later drawing is not cut to the last tile.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}
}
