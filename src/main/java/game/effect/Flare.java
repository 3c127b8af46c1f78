package game.effect;

import game.GameData;
import game.battle.BattleScreen;

import javax.microedition.lcdui.Image;

public class Flare extends Effect {

	private int ticks = 0;
	
	public Flare(BattleScreen b, Image[] i, int t){
		super(b, i, new int[]{0,0,0,0,1,1,1,1,2,2,2,2,1,1,1,1,2,2,2,2}, t);
		hitBox.setBounds(0, 0, 8, 2);
		harmful = true;
		reach = (1 + GameData.slotValues[0]) * 10;
	}

	public void update() {
		// Lives 24 updates; after setVisible(false) the rest of this update still runs, so it moves
		// one last time.
		if (ticks >= 3 * 8) {
			setVisible(false);
		}
		ticks++;
		
		super.update();
		hitBox.setPosition(getX(), getY());
		if (frameIndex < frames.length - 1) {
			frameIndex++;
		} else {
			frameIndex = 0;
		}
		
		switch (facing) {
		// Speed grows one pixel per update because ticks keeps counting up.
		case 0:
			moveBy(-ticks, 0);
			break;
		case 1:
			moveBy(ticks, 0);
			break;
		}
	}

	public void onFinish() {
		setVisible(false);
	}
}
