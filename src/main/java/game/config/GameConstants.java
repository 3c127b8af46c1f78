package game.config;

/**
 * Key bits of GameCanvas's key state, single-bit masks from 1 << 0 to 1 << 18 that can be OR-ed
 * into one int. Declaration order does not matter; only the shift does.
 */
public interface GameConstants {
    public static final int KEY_DOWN = 1 << 11;
    public static final int KEY_FIRE = 1 << 14;
    public static final int KEY_LEFT = 1 << 12;
    public static final int KEY_0 = 1 << 0;
    public static final int KEY_1 = 1 << 1;
    public static final int KEY_2 = 1 << 2;
    public static final int KEY_3 = 1 << 3;
    public static final int KEY_4 = 1 << 4;
    public static final int KEY_5 = 1 << 5;
    public static final int KEY_6 = 1 << 6;
    public static final int KEY_7 = 1 << 7;
    public static final int KEY_8 = 1 << 8;
    public static final int KEY_9 = 1 << 9;
    public static final int flagBit16 = 1 << 16;
    public static final int KEY_RIGHT = 1 << 13;
    public static final int KEY_SOFT_LEFT = 1 << 17;
    public static final int KEY_SOFT_RIGHT = 1 << 18;
    public static final int flagBit15 = 1 << 15;
    public static final int KEY_UP = 1 << 10;
    /**
     * The hero's eight walk frames, images 5 to 12, so index i holds i + 5.
     */
    public static final int[] walkFrames = {5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * In each row, the second row's first value of 120 equals the first row's first value plus its
     * third, so the two rows line up end to end.
     */
    public static final int[][] layoutRects = {
            {0, 288, 120, 32},
            {120, 288, 120, 32}
    };
    public static final int LEFT_SOFT_KEY_CODE = -6;
    public static final int RIGHT_SOFT_KEY_CODE = -7;
}
