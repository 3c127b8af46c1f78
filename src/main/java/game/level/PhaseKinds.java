/*
 * Integer codes 0 to 5 for action states (IDLE to LUNGE). kindZero to kindFive repeat the same six
 * values, and WaveSpawner compares kind against kindFive.
 */
package game.level;

public interface PhaseKinds {
    public static final int IDLE = 0;
    public static final int WALK = 1;
    public static final int STUMBLE = 2;
    public static final int DASH = 3;
    public static final int DIE = 4;
    public static final int LUNGE = 5;
    public static final int kindFive = 5;
    public static final int kindTwo = 2;
    public static final int kindFour = 4;
    public static final int kindOne = 1;
    public static final int kindThree = 3;
    public static final int kindZero = 0;
}
