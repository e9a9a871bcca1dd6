/*
 * Draws ints in 0..n-1 from one shared Random; n must be positive.
 */
package sk.minotra.util;

import java.util.Random;

public class RandomNum {

	private static final Random random = new Random();

	/** Returns 0 .. n-1. */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}
}
