/*
 * Paints a status page while state is 0, the value the constructor and reset set; any other state
 * paints nothing. It fills the background through GameCanvas, then lists values read from
 * SaveData.
 */
package game.ui;

import game.SaveData;
import game.GameCanvas;
import game.config.GameTables;

import javax.microedition.lcdui.Graphics;

public class StatusPanel {
	private int state;

	public StatusPanel() {
		reset();
	}

	public int getState() {
		return state;
	}

	public void paint(Graphics g) {
		switch(state) {
			case 0:
				GameCanvas.drawBackground();

				g.setColor(0xffe86a);
				g.drawString("生命值:"+SaveData.computeNext(), 4, 4, Graphics.TOP | Graphics.LEFT);
				g.drawString("金币:"+SaveData.stage, 4, 20, Graphics.TOP | Graphics.LEFT);
				g.drawString("攻击力: "+SaveData.getLimit(), 8, 36, Graphics.TOP | Graphics.LEFT);

				// rank is zero-based, so it is shown plus one and also indexes expTable for the
				// next experience threshold.
				g.drawString("等级:"+(SaveData.rank+1), 4, 54, Graphics.TOP | Graphics.LEFT);
				g.drawString("经验值:"+SaveData.score+"/"+GameTables.expTable[SaveData.rank], 4, 70, Graphics.TOP | Graphics.LEFT);
				break;
			default:
				break;
		}
	}

	public void reset() {
		state = 0;
	}

	public void setState(int state) {
		this.state = state;
	}
}
