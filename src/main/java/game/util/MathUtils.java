/*
 * A shared Random plus static helpers. intersects uses Rect's centre and half-extent test, while
 * containsPoint treats x, y as a corner and includes the edges.
 */
package game.util;

import java.util.Random;

public class MathUtils {
	public static Random random = new Random();

	public static final boolean intersects(int[] r1, int[] r2) {
		return intersects(r1[0], r1[1], r1[2], r1[3], r2[0], r2[1], r2[2], r2[3]);
	}

	public static final boolean intersects(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		return ((Math.abs(x - x2) <= w + w2) && (Math.abs(y - y2) <= h + h2));
	}

	public static final int nextRandom(int max) {
		// A max below 1 is treated as 1, so the result is then 0.
		if(max <= 0)
			max = 1;

		// The remainder falls in 0 to max - 1, so nextRandom(2) yields a facing.
		return Math.abs(random.nextInt()) % max;
	}

	public static final boolean containsPoint(int px, int py, int x, int y, int w, int h) {
		if(px >= x && px <= x + w && py >= y && py <= y + h)
			return true;

		return false;
	}

	public static final int sum(int[] i) {
		int total = 0;
		for(int idx=0; idx<i.length; idx++) {
			total += i[idx];
		}

		return total;
	}

}
