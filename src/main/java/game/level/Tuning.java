package game.level;

/**
 * The hero's frames and moves. Hero images: idle 0..4, walk 5..12, attacks 13..32, hurt and
 * death 33..37, jump 38..44, special 45.
 */
public interface Tuning {
    /**
     * Drawing offset of each hero image.
     */
    public static final int[] X_OFFSETS = new int[46];

    /**
     * Indexed by the PhaseKinds states IDLE, WALK, STUMBLE, DASH, DIE and LUNGE.
     */
    public static final int[][] ANIMATIONS = {
            { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 },
            { 5, 6, 7, 8, 9, 10, 11, 12 },
            { 33, 33, 33, 33 },
            { 34, 34, 34, 34, 34, 34 },
            { 35, 35, 36, 36, 37, 37, 37, 37, 37, 37, 37, 37 },
            { 13, 13, 14, 14, 15, 15, 16, 16 } };

    /**
     * The six attack moves; GameData.slotLevels holds their numbers 0..5. All are ten frames long,
     * since EquipAnimPanel keeps its frame index when it turns to another move.
     */
    public static final int[][] ATTACK_SEQUENCES = {
            { 13, 13, 14, 14, 15, 15, 16, 16, 16, 16 },
            { 17, 17, 18, 18, 19, 19, 20, 20, 20, 20 },
            { 21, 21, 22, 22, 23, 23, 24, 24, 25, 25 },
            { 26, 26, 27, 27, 28, 28, 29, 29, 30, 30 },
            { 31, 31, 32, 32, 31, 31, 32, 32, 32, 32 },
            { 18, 18, 19, 19, 20, 20, 31, 31, 32, 32 } };

    /**
     * A move hits on the frames strictly between these two indexes.
     */
    public static final int[] HIT_WINDOW = { 2, 6 };

    public static final int[] LUNGE_DISTANCES = { 2, 2, 3, 3, 4, 6 };

    /**
     * Knockdown of each move: below 8 the target stumbles, from 8 it is pushed away.
     */
    public static final int[] HIT_DAMAGES = { 4, 4, 6, 8, 10, 12 };

    /**
     * Hit box of each move, and row 6 for the jump flash: x ahead, y from the feet, half width,
     * half height.
     */
    public static final int[][] HITBOX_RECTS = {
            { 24, -24, 20, 16 },
            { 24, -24, 20, 16 },
            { 28, -24, 24, 16 },
            { 28, -28, 24, 20 },
            { 32, -24, 28, 16 },
            { 32, -28, 28, 20 },
            { 16, -16, 24, 24 } };

    /**
     * Body box: x offset, y from the feet, half width, half height.
     */
    public static final int[] BODY_BOUNDS = { 0, -24, 10, 24 };

    public static final int[] SPECIAL_FRAMES = { 45 };
}
