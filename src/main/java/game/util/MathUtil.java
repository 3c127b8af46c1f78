/*
 * Static integer helpers: table-based sine and cosine in whole degrees, overlap tests for
 * centre-based boxes, a point-in-rectangle test, a bounded random integer drawn from one shared
 * Random, and an array sum.
 */
package game.util;

import java.util.Random;

/**    
 * 数学工具类，所有的数学函数都是静态方法.
 */
public class MathUtil {
	/**
	 * 91 entries, indexed by angle 0 to 90; sin mirrors them into the other three quadrants, so no
	 * floating-point math is needed.
	 */
	public static final int SIN_TABLE[] = {
		0, 18, 36, 54, 71, 89, 107, 125,
		143, 160, 178, 195, 213, 230, 248, 265,
		282, 299, 316, 333, 350, 367, 384, 400,
		417, 433, 449, 465, 481, 496, 512, 527,
		543, 558, 573, 587, 602, 616, 630, 644,
		658, 672, 685, 698, 711, 724, 737, 749,
		761, 773, 784, 796, 807, 818, 828, 839,
		849, 859, 868, 878, 887, 896, 904, 912,
		920, 928, 936, 943, 949, 956, 962, 968,
		974, 979, 984, 989, 994, 998, 1002, 1005,
		1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023,
		1023, 1024,1024
	};
	public static Random random = new Random();

	/** 获取cos(angle)，角度制 */
	public static final int cos(int angle) {
		// Shifts by 90 degrees, e.g. cos(0) returns sin(90), which is SIN_TABLE[90].
		return sin(angle + 90);
	}
	
	/** 函数功能:判断两个矩形是否相交， */
	public static final boolean rectsIntersect(int rect1[], int rect2[]) {
		// Arrays are read as x, y, width, height: a centre and half-extents, as in Hitbox and Rect.
		return boxesIntersect(rect1[0], rect1[1], rect1[2], rect1[3], rect2[0], rect2[1], rect2[2], rect2[3]);
	}

	/** 函数功能:判断两个矩形是否相交，beX,beY,beWidth,beHeight(第一个矩形),youX,youY,youWidth,youHeight(第二个矩阵) */
	public static final boolean boxesIntersect(int beX, int beY, int beWidth, int beHeight, int youX, int youY,
			int youWidth, int youHeight) {
		// Widths and heights act as half-extents from the centres: boxes at x 0 and 10 with widths
		// 5 and 5 give a distance of 10 <= 10, so touching edges count as overlap.
		if ((Math.abs(beX - youX) <= (beWidth + youWidth)) && (Math.abs(beY - youY) <= (beHeight + youHeight))) {
			return true;
		} else {
			return false;
		}
	}

	/** 生成介于[0, range)之间的随即非负整数 */
	public static final int randomInt(int range) {
		// A non-positive range becomes 1, so the result is then 0.
		if (range <= 0) {
			range = 1;
		}
		return Math.abs(random.nextInt()) % range;
	}

	/** 测试一个点，是否在一个矩形内 */
	public static final boolean pointInRect(int px, int py, int beX, int beY, int dw, int dh) {
		// Edges are inclusive: a point at beX + dw counts as inside.
		if (px >= beX && px <= beX + dw && py >= beY && py <= beY + dh) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取sin(angle)，使用查表的方式，角度制
	 * 
	 * @param angle
	 * @return
	 */
	public static final int sin(int angle) {
		// Java's % keeps the sign, so -30 stays -30 and is lifted to 330, which falls in the last
		// branch and returns -SIN_TABLE[30].
		angle = angle % 360;
		if (angle < 0) {
			angle = angle + 360;
		}
		if (angle <= 90) {
			return SIN_TABLE[angle];
		} else if (angle <= 180) {
			return SIN_TABLE[180 - angle];
		} else if (angle <= 270) {
			return -SIN_TABLE[angle - 180];
		} else {
			return -SIN_TABLE[360 - angle];
		}
	}
	/** 求数组的和 */
	public static final int sum(int arr[]) {
		// An empty array gives 0; totals beyond the int range wrap around.
		int s = 0;
		for (int i = 0; i < arr.length; i++) {
			s += arr[i];
		}
		return s;
	}
}
