/*
 * Renders a four-tab in-game menu: hero stats with an animated portrait, the current weapon, magic
 * levels, and a scrollable item list. The constructor stores the shared background, builds the
 * list through loadEntries and loads icon images; a load failure is printed and leaves those
 * images null. tab selects the branch paint takes. nextTab wraps from the last tab to the first,
 * while prevTab stops at the first. Values come from GameData on every paint.
 */
package game.ui;

import game.GameCanvas;
import game.GameData;
import game.util.UiPainter;
import game.config.Balance;
import game.config.GameText;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuPanel {
	private static final String[] tabTitles = {"人物属性","武器装备","魔法等级","道具列表"};
	// 模仿真实帧
	private int[] frameSequence = {0, 0, 0, 1, 1, 1, 2, 2, 2, 
			  		  3, 3, 3, 4, 4, 4, 3, 3, 3,
			  		  2, 2, 2, 1, 1, 1};
	// 当前面板
	private int tab;
	/**
	 * Index into frameSequence, advanced once per tab-0 paint; the 24 steps play frames 0 to 4 and
	 * back, each held for three paints.
	 */
	private int frame;
	private Image background;
	//魔法图标图片
	private Image magicImage;
	//滚动
	private int scrollOffset;  //滚动偏移量
	private int pendingScroll;
	private int scrollLimit;   //列表总高度
	//道具列表
	private Item[] entries;
	private Image lineImage;
	private Image expImage;
	private Image placeholderImage;
	
	/**
	 * 构造方法，读取各种图片资源
	 */
	public MenuPanel (Image item) {
		this.background = item;
		this.loadEntries();

		try {
			magicImage = Image.createImage("/image/item/magic.png");
			lineImage = Image.createImage("/image/item/line.png");
			expImage = Image.createImage("/image/item/exp.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getTab() {
		return this.tab;
	}

	public void nextTab() {
		if (this.tab < 3) {
			this.tab++;
		} else {
			this.tab = 0;
		}
	}

	public void scrollDown() {
		// The limit is the list height less 286 pixels of view. With 20 entries it is 320-286 =
		// 34, so 4-pixel steps run 0, 4, ... 32, 36. With 17 or fewer entries the limit is
		// negative and the list never scrolls.
		if (this.scrollOffset < this.entries.length * 16 - 286) {
			this.scrollOffset += 4;
		}
	}

	/**
	 * 按当前页签绘制菜单内容
	 */
	public void paint(Graphics graphics) {
		switch (this.tab) {
		default:
			break;
		case 0:
			graphics.drawImage(this.background, 0, 0, 20);
			UiPainter.drawOutlinedString(graphics, "生命值", 8, 8, 20, 11157521, 16771178);
			UiPainter.drawOutlinedString(graphics, "魔力值", 8, 26, 20, 11157521, 16771178);
			UiPainter.drawOutlinedString(graphics, "拥有金币", 8, 44, 20, 11157521, 16771178);
			graphics.drawImage(GameCanvas.heroImages[this.frameSequence[this.frame]], 48, GameCanvas.screenHeight - 48, 33);
			graphics.setColor(3492293);
			graphics.drawString(String.valueOf((GameData.score)), 72, 8, 20);
			graphics.drawString(String.valueOf(GameData.maxVolume), 72, 26, 20);
			graphics.drawString(String.valueOf(GameData.money), 72, 44, 20);
			// The animation advances only while this tab is painted.
			this.frame = (this.frame + 1) % this.frameSequence.length;
			break;
		case 1:
			graphics.drawImage(this.background, 0, 0, 20);
			ItemIcon.drawIcon(graphics, 8, 28, GameData.weapon);
			UiPainter.drawOutlinedString(graphics, "当前武器", 8, 8, 20, 11157521, 16771178);
			graphics.setColor(3492293);
			// Weapon names for GameData.weapon start at index 30 of the name table.
			graphics.drawString(GameText.names[30 + GameData.weapon], 26, 28, 20);
			graphics.drawString("基础攻击力: " + Balance.attackBase[GameData.weapon], 120, 56, 17);
			// Scales with weaponLevel + 1; for example, level 2 shows three times the per-level value.
			graphics.drawString("升级攻击力: " + (Balance.attackGrowth[GameData.weapon] * (GameData.weaponLevel + 1)), 120, 88, 17);
			// thresholds is read only for weaponLevel 0..5. From level 6 on, the max-level text
			// replaces the progress line.
			if (GameData.weaponLevel < 6) {
				graphics.setColor(3492293);
				graphics.drawString("等级 " + (GameData.weaponLevel + 1), 120, 104, 17);
				graphics.drawString(GameData.weaponExp + "/" + Balance.thresholds[GameData.weaponLevel], 120, 124, 17);
				break;
			}
			graphics.setColor(3492293);
			graphics.drawString("最高等级", GameCanvas.screenWidth >> 1, 104, 17);
			break;
		case 2:
			graphics.drawImage(this.background, 0, 0, 20);
			UiPainter.drawOutlinedString(graphics, "当前魔法", 8, 28, 20, 11157521, 16771178);
			graphics.setColor(3492293);
			// difficulty picks the current magic name, so it must stay within magicNames.
			graphics.drawString(MagicPanel.magicNames[GameData.difficulty], 80, 28, 20);
			for(int i = 0;i<MagicPanel.magicNames.length;i++) {
				graphics.drawString(MagicPanel.magicNames[i], 40, 60+i*20, 20);
				// slotValues holds zero-based levels, shown one higher; anchor 24 right-aligns the
				// text 16 pixels from the screen edge.
				graphics.drawString("等级 "+(GameData.slotValues[i]+1), GameCanvas.screenWidth-16, 60+i*20, 24);
				UiPainter.drawImageClipped(graphics, magicImage, 16, 60 + i*20, 16, 16, i*16, 0);
			}
			break;
		case 3:
			graphics.setColor(16777215);
			graphics.drawString(tabTitles[tab], GameCanvas.screenWidth >> 1, 5, 17);
			UiPainter.drawFrame(graphics, 0, 0, 240, 296);
			if (this.entries != null && this.entries.length > 0) {
				// The clip hides rows scrolled outside the frame's inner area; it is widened back
				// to the whole screen afterwards so later drawing is not cut.
				graphics.setClip(4, 4, 232, 288);
				for (int i = 0; i < this.entries.length; i++) {
					// Row i sits at 4 + i*16 - scrollOffset; with scrollOffset 8 the first row
					// starts at -4 and is partly clipped.
					this.entries[i].drawIcon(graphics, 20, 4 + i*16 - this.scrollOffset);
					this.entries[i].drawName(graphics, 40, 4 + i*16 - this.scrollOffset, 20);
					graphics.setColor(16777215);
					graphics.drawString("x", GameCanvas.screenWidth - 48, 4 + i*16 - this.scrollOffset, 20);
					graphics.drawString(String.valueOf(this.entries[i].getCount()), GameCanvas.screenWidth - 8, 4 + i*16 - this.scrollOffset, 24);
				}
				graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				break;
			}
			break;
		}
	}

	public void prevTab() {
		if (this.tab > 0) {
			this.tab--;
		}
	}

	public void scrollUp() {
		if (this.scrollOffset > 0) {
			this.scrollOffset -= 4;
		}
	}

	/**
	 * Counts the positive values among the first 30 stats to size the array, then fills it in
	 * index order: stats 0, 5, 0, 2 give items (1, 5) and (3, 2). Also resets the tab to 0.
	 */
	public void loadEntries() {
		this.tab = 0;
		this.pendingScroll = 0;
		int[] stats = GameData.getHeroStats();
		int count = 0;
		for (int i = 0; i < 30; i++) {
			if (stats[i] > 0) {
				count++;
			}
		}
		this.pendingScroll = 0;
		this.scrollLimit = count * 16;
		this.entries = new Item[count];
		int index = 0;
		for (int j = 0; j < 30; j++) {
			if (stats[j] > 0) {
				this.entries[index] = new Item(j, stats[j]);
				index++;
			}
		}
		GameData.updateScore();
	}

	public void setTab(int tab) {
		this.tab = tab;
	}
}
