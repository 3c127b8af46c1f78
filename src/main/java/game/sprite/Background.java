/*
 * Paints two tiled layers behind the battle, five 32-pixel copies each, anchored bottom-left;
 * layer 0 moves at a quarter of camera x and half of camera y.
 */
package game.sprite;

import game.GameCanvas;
import game.scene.BattleScene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background {
	private BattleScene game;

	private Image[] layers;

	private int scrollX;
	private int scrollY;

	public Background(BattleScene game, Image[] layers) {
		this.game = game;
		this.layers = layers;
	}

	public void paint(Graphics g) {
		if(layers[0] != null) {
			for(int i=0; i<5; i++) {
				// The modulo keeps the start within one tile: with camera x 100, (0 - 25) % 32
				// gives -25, so the tiles start at -25, 7, 39, 71 and 103.
				g.drawImage(layers[0], (scrollX - (game.getCameraX() >> 2)) % 32 + i*32, GameCanvas.screenHeight - 32 - (game.getCameraY() >> 1), Graphics.LEFT | Graphics.BOTTOM);
			}
		}

		if(layers[1] != null) {
			for(int i=0; i<5; i++) {
				g.drawImage(layers[1], (scrollX - game.getCameraX()) % 32 + i*32, GameCanvas.screenHeight - game.getCameraY(), Graphics.LEFT | Graphics.BOTTOM);
			}			
		}

	}

}
