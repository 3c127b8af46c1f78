/*
 * Base for battle sprites on top of Widget. It holds the image set, current frame, facing and two
 * hit boxes, and it draws images[frame] at its scroll position less offsetX, offsetY and the
 * camera, anchored by layer. Facing left sets mirrored, which makes paint flip the image through
 * the Nokia DirectGraphics extension.
 */
package game.level;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import game.battle.BattleScreen;
import game.sprite.Widget;
import game.ui.Hitbox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 extends Widget {
	public static final int LEFT = 0;

	public static final int RIGHT = 1;

	public static final int FLAG_NONE = 0;

	public static final int FLAG_ONE = 1;

	private int layer;

	protected BattleScreen world;

	protected Image[] images;

	private int type;

	protected int offsetX;

	protected int offsetY;

	protected int facing;

	protected boolean mirrored;

	/**
	 * The area this sprite reaches; another sprite's collidesWith tests its own bodyBox against
	 * this box.
	 */
	protected Hitbox hitBox;

	protected Hitbox bodyBox;

	protected int frame;

	public Sprite2(BattleScreen world, Image[] images, int flag) {
		this.world = world;
		this.images = images;
		this.type = flag;
		hitBox = new Hitbox(0, 0, 0, 0);
		bodyBox = new Hitbox(0, 0, 0, 0);
	}

	/**
	 * A battle sprite has one position: x and y are its scroll position.
	 */
	public int getX() {
		return getScrollX();
	}

	public int getY() {
		return getScrollY();
	}

	public void setX(int x) {
		setScrollX(x);
	}

	public void setY(int y) {
		setScrollY(y);
	}

	public void setPosition(int x, int y) {
		setScroll(x, y);
	}

	public boolean containsPoint(int x, int y) {
		return bodyBox.contains(x, y);
	}

	public boolean collidesWith(Sprite2 sprite) {
		// Not symmetric: a.collidesWith(b) checks a's body against b's hit box, so the two calls
		// can differ.
		return bodyBox.overlaps(sprite.hitBox);
	}

	public int getType() {
		return type;
	}

	public void paint(Graphics g) {
		// A disabled sprite still updates but is not drawn; Actor.fadeOut toggles this to blink.
		if (!isEnabled())
			return;
		if (!mirrored) {
			g.drawImage(images[frame], getScrollX() - offsetX
					- world.getCameraX(), getScrollY() - offsetY
					- world.getCameraY(), layer);
		} else {
			DirectUtils.getDirectGraphics(g).drawImage(images[frame],
					getScrollX() - offsetX - world.getCameraX(),
					getScrollY() - offsetY - world.getCameraY(), layer,
					DirectGraphics.FLIP_HORIZONTAL);
		}
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setHitBoxPosition(int x, int y) {
		hitBox.setPosition(x, y);
	}

	public void setBodyPosition(int x, int y) {
		bodyBox.setPosition(x, y);
	}

	public void setFacing(int facing) {
		this.facing = facing;
		// mirrored is derived here, so facing should be changed through this method to keep the
		// drawn image in step.
		this.mirrored = facing == LEFT;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}
}
