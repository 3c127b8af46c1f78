package game.config;

/**
 * The item shop: its stock and its rectangles (x, y, w, h) on the 240x320 screen.
 */
public interface LayoutConstants {
    public static final int[] itemIds = { 0, 1, 2, 3, 10, 11, 12, 13, 14, 20, 21, 22 };

    public static final int[] tabRect = { 0, 0, 240, 24 };

    /**
     * Six 16px rows plus a 4px margin above and below.
     */
    public static final int[] listRect = { 0, 24, 240, 104 };

    public static final int[] detailRect = { 0, 128, 240, 128 };

    public static final int[] bottomRect = { 0, 256, 240, 32 };

    public static final String[] tabLabels = { "购买", "卖出" };

    public static final int[] tabLabelX = { 8, 232 };
}
