/*
 * An Item keyed 20 above its level, both when built and in setId, priced from a per-level cost
 * table.
 */
package game.ui;

public class CostEntry extends Item {
	private int[] levelCosts = {1, 1, 2, 2, 3, 4, 10, 0, 0, 0, 0, 0, 0};
	private int level;

	public CostEntry(int level, int count) {
		super(level + 20, count);
		this.level = level;
	}

	public int getCost() {
		return this.levelCosts[this.level];
	}

	public void setId(int id) {
		super.setId(20 + id);
	}
}
