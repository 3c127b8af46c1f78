package game.effect;

/**
 * Shared mode numbers plus two lookup tables; DURATIONS has 19 entries and SIZES has 19 pairs, so
 * an index that is valid in one is valid in the other.
 */
public interface EffectConstants {
	
	public static final int MODE_NONE = 0;
	public static final int MODE_TWO  = 2;
	public static final int MODE_ONE  = 1;
	
	public static final int[] DURATIONS =
	{
		3, 3, 6, 2, 2, 
		3, 10, 4, 3, 4, 
		4, 6, 4, 4, 1, 
		1, 4, 3, 2
	};
	
	public static final int[][] SIZES = {
		{32,48},
		{36,24},
		{24,24},
		{11,11},
		{11,11},
		{24,168},
		{36,48},
		{10,26},
		{70,70},
		{36,36},
		{54,48},
		{12,12},
		{14,15},
		{16,16},
		{16,12},
		{25,20},
		{9,6},
		{96,96},
		{8,9}
	};
}
