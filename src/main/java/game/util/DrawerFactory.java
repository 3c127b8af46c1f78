/*
 * Hands out a new SpriteDrawer bound to the given Graphics on every call.
 */
package game.util;

import javax.microedition.lcdui.Graphics;

/**    
 * 精灵绘制工具的工厂类.
 */
public class DrawerFactory {
	
	public static SpriteDrawer createDrawer(Graphics g){
		return new SpriteDrawer(g);
	}
	
}
