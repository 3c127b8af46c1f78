package game.ui;

// Distinct from the regular Item class
public class SpecialItem extends Item {
    /**
     * Adds no behaviour. It is constructed exactly like Item.
     */
    public SpecialItem(int id, int count) {
        super(id, count);
    }
}
