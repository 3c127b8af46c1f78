package game.ui;

import game.GameCanvas;
import game.util.UiPainter;

import javax.microedition.lcdui.Graphics;

public class HelpScreen {
	private static final String[][] pages;
	private static final String[] pageTitles;
	private int maxScroll;
	private int scrollY;
	private int pageIndex = 0;

	public HelpScreen() {
		// Only lines past the first eight need scrolling: page 0 has 11 lines, giving (11-8)*16 =
		// 48. A page under eight lines yields a negative limit, so scrollDown never moves.
		this.maxScroll=(pages[this.pageIndex].length-8)*16;
		System.out.println(maxScroll);
	}

	public void scrollDown() {
        // maxScroll is a multiple of 16 and each step is 8, so scrollY stops exactly on the limit.
        if (this.scrollY < this.maxScroll) {
			this.scrollY += 8;
        }
	}

	public void nextPage() {
        if (this.pageIndex < pages.length - 1) {
			this.pageIndex++;
        }
		this.scrollY = 0;
		this.maxScroll=(pages[this.pageIndex].length-8)*16;
	}

	public void paint(Graphics graphics) {
		UiPainter.drawOutlinedString(graphics, pageTitles[pageIndex], GameCanvas.screenWidth >> 1, 28, 17, 11157521, 16771178);
		UiPainter.drawArrow(graphics, (GameCanvas.screenWidth >> 1) - 48 - 16, 28, 2);
		UiPainter.drawArrow(graphics, (GameCanvas.screenWidth >> 1) + 48, 28, 3);
		graphics.setColor(16777215);
		for(int i=0;i<pages[this.pageIndex].length;i++) {
			int y=i*16-this.scrollY;
			// Lines with negative y have scrolled above the top and are skipped. Once a line lies
			// past 256, every later line does too, so painting ends there.
			if(y>=0) {
				if(y>256) {
					return;
				}
				// Anchor 17 centres each line horizontally at its top edge, 48 pixels below the
				// title area.
				graphics.drawString(pages[this.pageIndex][i], GameCanvas.screenWidth>>1, 48+i*16-this.scrollY, 17);
			}
		}
	}

	public void prevPage() {
		if (this.pageIndex > 0) {
			this.pageIndex--;
		}
		this.scrollY = 0;
		this.maxScroll=(pages[this.pageIndex].length-8)*16;
	}

	public void scrollUp() {
		if (this.scrollY > 0) {
			this.scrollY -= 8;
		}
	}

	static {
		// Six pages, matched one-to-one with the six entries of pageTitles.
		pages = new String[][] {
			{ "此版本为游戏", "试玩版，想更好", 
			  "的体验游戏乐", "趣请手机登陆", 
			  "移动梦网>百", "宝箱>游戏百", 
			  "宝箱>角色扮演>", "圣女战.征，点", 
			  "击下载正式版。", "试玩版游戏记录", "将在正式版中保留。" } , 
			{ "  自从上帝创造了", "世间万物", 
			  "黑暗也伴随着", "人类来到了世间", 
			  "斗争产生憎恨", "憎恨引起斗争",
			  "战乱麻痹了人的心灵", "整个世界弥漫着死亡", 
			  "痛苦、憎恨的气氛。", "正当世界濒临末日之际", 
			  "在一个偏远的山村中", "一位少女踏上了", 
			  "成为圣女的征程……" } , 
			{ "数字键 2.4.6.8", "  在游戏中进行村庄移动", 
			  "  地图目的地移动", "  菜单移动", 
			  "  在战斗中", "  数字键4.6", "  进行左右移动", 
			  "  数字键2", "  进行跳跃", "  数字键1.3", 
			  "  分别进行左右跳跃", "数字键 5", 
			  "  菜单时进行确认等操作", "  在战斗中进行普通攻击", 
			  "  按住不放可按游戏预设", "  的招式连续攻击", "数字键 7",
			  "  在战斗中进行自己设定", "  的攻击方式", "数字键 9", 
			  "  在战斗中进行魔法释放", "数字键 8", "  在战斗中进行调查", 
			  "左软键", "  确认返回", "右软键", "  调出游戏菜单" } , 
			{ "1.村长家", "  接受游戏任务委托", "  和悬赏任务", 
			  "2.道具店", "  进行各类游戏装备", 
			  "  道具的交易", "3.修道院", 
			  "  道具合成和武器", "  魔法升级", 
			  "3.旅  馆", "  自定义人物的招式", 
			  "  魔法技能选择", "4.系统菜单", 
			  "  可以查看人物属性", 
			  "  以及保存进度" } , 
			{ "1.采集系统", "  游戏战斗中", 
			  "  可以在通过杀死敌人", "  获得各种任务道具", 
			  "  也可以通过调查", "  及攻击特定物品", 
			  "  得到游戏道具", "2.任务完成后", 
			  "  在路牌出按调查键", "3.战斗特技", 
			  "  按照在村庄旅馆中", "  设置的自定义招数", 
			  "  排列进行攻击", "  当按照特定的招数", 
			  "  排列并在战斗中你的", 
			  "  连招数达到一定数量时", "  可以发动特殊必杀技" } , 
			{ "营运商", "  示例发行公司", 
			  "网站:", "  www.publisher.example", 
			  "客服电话:", "  555-0100", 
			  "客服E-MAIL:", "support", "@publisher.example", 
			  "内容提供:", "示例工作室", "www.studio.example" } };
		pageTitles = new String[] { 
			"说明", "游戏简介", 
			"操作方法", "城镇系统", 
			"战斗系统", "关于" };
	}
}
