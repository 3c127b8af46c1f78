package game.config;

public interface Balance {
    /**
     * Weapon experience (GameData.weaponExp) needed at each weapon level, indexed by
     * GameData.weaponLevel.
     */
    public static final int[] thresholds = { 50, 120, 250, 450, 700, 1000, 1400 };

    /**
     * Attack of each weapon, indexed by GameData.weapon; each weapon level adds attackGrowth.
     */
    public static final int[] attackBase = { 10, 16, 24, 34, 46, 60, 80 };

    public static final int[] attackGrowth = { 2, 3, 4, 5, 6, 8, 10 };
}
