package game.config;

/**
 * Single-bit masks from 1 << 0 to 1 << 18 can be OR-ed into one int. Declaration order does not
 * matter; only the shift does.
 */
public interface GameConstants {
    public static final int flagBit11 = 1 << 11;
    public static final int flagBit14 = 1 << 14;
    public static final int flagBit12 = 1 << 12;
    public static final int flagBit0 = 1 << 0;
    public static final int flagBit1 = 1 << 1;
    public static final int flagBit2 = 1 << 2;
    public static final int flagBit3 = 1 << 3;
    public static final int flagBit4 = 1 << 4;
    public static final int flagBit5 = 1 << 5;
    public static final int flagBit6 = 1 << 6;
    public static final int flagBit7 = 1 << 7;
    public static final int flagBit8 = 1 << 8;
    public static final int flagBit9 = 1 << 9;
    public static final int flagBit16 = 1 << 16;
    public static final int flagBit13 = 1 << 13;
    public static final int flagBit17 = 1 << 17;
    public static final int flagBit18 = 1 << 18;
    public static final int flagBit15 = 1 << 15;
    public static final int flagBit10 = 1 << 10;
    /**
     * Eight sizes rising by one from 5 to 12, so index i holds i + 5.
     */
    public static final int[] levelSizes = {5, 6, 7, 8, 9, 10, 11, 12};
    public static final int sixValue = 6;
    public static final int sevenValue = 7;
    public static final int zeroValue = 0;
    public static final int oneValue = 1;
    public static final int minusOneValue = -1;
    public static final int hundredValue = 100;
    public static final int threeValue = 3;
    public static final int twoValue = 2;
    public static final int fiveValue = 5;
    public static final int fourValue = 4;
    /**
     * In each row, the second row's first value of 120 equals the first row's first value plus its
     * third, so the two rows line up end to end.
     */
    public static final int[][] layoutRects = {
            {0, 288, 120, 32},
            {120, 288, 120, 32}
    };
    public static final int minusSixValue = -6;
    public static final int minusSevenValue = -7;
}
