/*
 * Declares one shared constant table, sizes, holding four integers.
 */
package game.level;

public interface Sizes {
	
	public static final int sizes[] = {
		
		11,4,7,5,
	};

}
