package game.config;

public interface GameText2 {
    /**
     * All five entries are equal, so every index gives the same price.
     */
    public static final int[] priceTable = {1280, 1280, 1280, 1280, 1280};
    public static final String[] menuLabels = {"\u56de\u5230\u6218\u6597", "\u56de\u5230\u6751\u5e84", "\u8fd4\u56de\u83dc\u5355"};
}
