/*
 * An Item whose id is shifted 10 above the given id, count passed through.
 */
package game.ui;

public class OffsetEntry extends Item {
	public OffsetEntry(int id, int count) {
		super(id + 10, count);
	}
}
