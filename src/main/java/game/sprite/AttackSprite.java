/*
 * A beam attacker whose update places a small body hitbox at its feet. While in the attack state
 * it also places a long, thin second box along its facing direction and damages the hero whenever
 * the hero overlaps that box. The same state sets a warning flag, and paint uses that flag to draw
 * the beam before drawing the sprite itself.
 */
package game.sprite;

import game.scene.BattleScene;
import game.ui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AttackSprite extends Sprite {

	private boolean warning;

	private Rect hitbox2;

	public AttackSprite(BattleScene game, Image[] images) {
		super(game, images);
		setSpeed(4);
		attack = 10;
		hp = 1000;
		hitbox2 = new Rect(0, 0, 0, 0);
	}

	/**
	 * Overrides Sprite.startAttack with an empty body, so calling it never puts this sprite into
	 * the attack state.
	 */
	public void startAttack() {
	}

	public void update() {
		super.update();

		// Rect treats these as centre and half-extents, so this is a 40x40 box whose bottom edge
		// sits at the sprite's feet.
		hitbox.setBounds(getX(), getY() - 20, 20, 20);

		if(getState() == STATE_ATTACK) {

			if(getFacing() == FACING_LEFT) {
				// Rect.intersects reads these as centre and half-extents, so the box covers the drawn
				// beam: left x-320..x, right x..x+320, both over y-22..y-18.
				hitbox2.setBounds(getX() - 160, getY() - 20, 160, 2);
			} else {
				hitbox2.setBounds(getX() + 160, getY() - 20, 160, 2);

			}

			// Set on every attack-state update and cleared on every other update, so the beam
			// shows only while the sprite is in that state.
			warning = true;

			// This test runs on every attack-state update, but Sprite.takeDamage ignores hits
			// while the hero is hurt or dead, so the damage lands once per hurt cycle.
			if(getGame().getHero().hitsRect(hitbox2)) {
				getGame().getHero().takeDamage(this);
			}
		} else {
			warning = false;
		}
	}

	public void paint(Graphics g) {

		if(warning) {
			if(getFacing() == FACING_LEFT) {
				g.setColor(0xaeef);
				g.drawLine(getX(), getY() - 20 - 2, getX() - 320, getY() - 20 - 2);
				g.drawLine(getX(), getY() - 20 + 2, getX() - 320, getY() - 20 + 2);
				g.setColor(0xffffff);
				g.drawLine(getX(), getY() - 20 - 1, getX() - 320, getY() - 20 - 1);
				g.drawLine(getX(), getY() - 20 + 1, getX() - 320, getY() - 20 + 1);
			} else {
				g.setColor(0xaeef);
				g.drawLine(getX(), getY() - 20 - 2, getX() + 320, getY() - 20 - 2);
				g.drawLine(getX(), getY() - 20 + 2, getX() + 320, getY() - 20 + 2);
				g.setColor(0xffffff);
				g.drawLine(getX(), getY() - 20 - 1, getX() + 320, getY() - 20 - 1);
				g.drawLine(getX(), getY() - 20 + 1, getX() + 320, getY() - 20 + 1);
			}
		}

		super.paint(g);
	}

}
