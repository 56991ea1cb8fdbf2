package ric.ov.SimplyGomoku.Utils;

/**
 * Util class which provides common math methods.
 */
public final class MathUtils {

    /**
     * Private constructor that should never be instantiated.
     */
    private MathUtils() {
        throw new AssertionError();
    }

    /**
     * Get a random number between two ranges.
     *
     * @param minNum The lowest number in the range.
     * @param maxNum The highest number in the range.
     * @return A random number in the given range.
     */
    public static int rand(int minNum, int maxNum) {
        // Both ends are inclusive because Math.random() is in [0, 1). For example, rand(0, 100)
        // yields 0..100, which is 101 values.
        return minNum + (int) (Math.random() * ((maxNum - minNum) + 1));
    }

    /**
     * Roll a number to get if it fits in a certain partial percentage from zero.
     *
     * @param percentage The percentage required for returning true.
     * @return Whether the roll is under the given percentage.
     */
    public static boolean roll(int percentage) {
        // True for 0..percentage-1 out of 100 outcomes. roll(50) is 50/100, roll(0) never
        // succeeds, and roll(100) always does.
        return MathUtils.rand(0, 99) < percentage;
    }

}
