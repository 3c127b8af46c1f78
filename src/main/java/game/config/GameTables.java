/*
 * Constant stat and experience tables; StatusPanel indexes expTable by SaveData.rank.
 */
package game.config;

public interface GameTables {
	public static final int[] statTable = { 10, 20, 30, 40, 50, 60,   75 };
	public static final int[] expTable = { 50, 150, 300, 500, 750, 1050, 1400, 1800, 2250, 2250 };

}
