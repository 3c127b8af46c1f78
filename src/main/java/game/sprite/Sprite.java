/*
 * The base for battle sprites: it holds position, facing, hp, attack and a hitbox, and runs a
 * small animation state machine. Action methods such as walk, startAttack and takeDamage set the
 * state and reset the frame. update advances the frames each tick, sends finished attack and hurt
 * animations back to idle, and ends a death by clearing alive. Subclasses call super.update and
 * then reposition their hitbox. paint draws the current frame relative to the camera, mirrored
 * while the sprite faces left.
 */
package game.sprite;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import game.scene.BattleScene;
import game.ui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	private BattleScene game;

	private int speed;

	public static final int FACING_LEFT = 0;
	public static final int FACING_RIGHT = 1;
	private int facing;

	// States
	public static final int STATE_IDLE = 0;  
	public static final int STATE_WALK = 1;
	public static final int STATE_ATTACK = 2;
	public static final int STATE_HURT = 3;
	public static final int STATE_DEAD = 4;
	private int state;

	private Image[] images;
	/**
	 * Indexed as [state][frame] to give an image index; the default 1x1 table covers only state 0,
	 * so animated subclasses install a full table with setFrames.
	 */
	private int[][] frameTable;
	private int frame;
	private boolean alive;
	private boolean visible;
	private boolean flipped;
	/**
	 * Set by walk and cleared by each walking update, so walk must be called every tick to keep
	 * walking; a single tick without it drops the sprite to idle.
	 */
	private boolean walking;

	/**
	 * Centre and half-extents, as Rect.intersects reads them; subclasses reposition it after
	 * super.update.
	 */
	public Rect hitbox;

	public int attack;
	public int hp;

	/**
	 * Feet position in level coordinates; paint anchors each frame bottom-centre here.
	 */
	private int x;
	private int y;

	public Sprite(BattleScene game, Image[] images) {
		this.game = game;
		this.images = images;
		alive = true;
		visible = true;
		frameTable = new int[1][1];
		hitbox = new Rect(0, 0, 0, 0);
	}

	public boolean isAlive() {
		return alive;
	}

	public void startAttack() {
		// An attack cannot interrupt the hurt or the death animation.
		if(state == STATE_HURT || state == STATE_DEAD)
			return;
		
		state = STATE_ATTACK;
		frame = 0;
	}

	public void takeDamage(Sprite s) {
		// A hurt sprite ignores further hits until its hurt animation ends, and a dying one ignores
		// them all. hp can go below zero.
		if(state == STATE_HURT || state == STATE_DEAD)
			return;

		hp -= s.attack;

		// For example, hp 100 hit by attack 10 leaves 90 and the sprite is hurt, while hp 10 hit
		// by attack 10 leaves 0 and the sprite dies.
		if(hp > 0) {
			state = STATE_HURT;
			frame = 0;
		} else {
			state = STATE_DEAD;
			frame = 0;
		}
	}

	public void die() {
		state = STATE_DEAD;
		frame = 0;
	}

	public void walk(int facing) {
		if(state == STATE_HURT || state == STATE_DEAD)
			return;

		if(state != STATE_WALK) {
			state = STATE_WALK;
			frame = 0;
		}

		turn(facing);
		walking = true;
	}

	public void idle() {
		state = STATE_IDLE;
		frame = 0;
	}

	public boolean hitsRect(Rect r) {
		if(!alive)
			return false;
		return hitbox.intersects(r);
	}

	public boolean hitsSprite(Sprite s) {
		if(!alive)
			return false;
		return hitbox.intersects(s.hitbox);
	}

	public int getState() {
		return state;
	}

	public BattleScene getGame() {
		return game;
	}

	public int getFacing() {
		return facing;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	// the attack animation deals damage on its fifth frame
	public boolean isStrikeFrame() {
		return state == STATE_ATTACK && frame == 4;
	}

	public boolean isLastFrame() {
		// For example, the hero's six-frame attack row ends at frame 5.
		return (frame >= frameTable[state].length-1);
	}

	public void turn(int facing) {
		// Turning also moves by speed, so it serves as the walking step; it is blocked while hurt
		// or attacking, but not while dead.
		if(state == STATE_HURT || state == STATE_ATTACK)
			return;

		this.facing = facing;

		if(facing == FACING_LEFT) {
			flipped = true;
			move(-speed, 0);
		} else {
			flipped = false;
			move(speed, 0);
		}
	}

	public void move(int x, int y) {
		this.x += x;
		this.y += y;
	}

	public void update() {
		switch(state) {
			case STATE_IDLE:
				nextFrame();
				break;

			case STATE_WALK:
				if(walking) {
					nextFrame();
				} else {
					idle();
				}
				// Cleared every tick so that walk has to be called again on the next tick.
				walking = false;
				break;

			case STATE_ATTACK:
				if(isLastFrame()) {
					idle();
				} else {
					nextFrame();
				}
				break;

			case STATE_HURT:
				if(isLastFrame()) {
					idle();
				} else {
					nextFrame();
				}
				break;

			// Frames alternate visibility to blink the sprite; at the end alive turns false, which
			// stops hit tests and painting.
			case STATE_DEAD:
				if(isLastFrame()) {
					idle();
					alive = false;
				} else {
					nextFrame();

					if(frame % 2 == 0) {
						visible = false;
					} else {
						visible = true;
					}
				}
				break;
		}

		// Clamps the feet to at least 16 pixels inside both level edges after every update.
		if(x < 16)
			x = 16;
		if (x > game.levelWidth - 16)
			x = game.levelWidth - 16;
	}

	public void nextFrame() {
		// Wraps back to frame 0, which is what makes idle and walk loop.
		if(!isLastFrame())
			frame++;
		else
			frame = 0;
	}

	public void paint(Graphics g) {
		if(!alive)
			return;

		if(!visible)
			return;

		if(!flipped) {
			g.drawImage(images[frameTable[state][frame]], x - game.getCameraX(), y - game.getCameraY(), Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			// Nokia's DirectGraphics draws the same frame mirrored when the sprite faces left.
			DirectUtils.getDirectGraphics(g).drawImage(images[frameTable[state][frame]], x - game.getCameraX(), y - game.getCameraY(), Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
		}
	}

	/**
	 * Unlike turn, only stores the facing: there is no move, no flip and no state check.
	 */
	public void setFacing(int facing) {
		this.facing = facing;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrames(int[][] frameTable) {
		this.frameTable = frameTable;
	}

	public boolean isVisible() {
		return visible;
	}
}
