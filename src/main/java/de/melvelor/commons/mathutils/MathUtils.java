/*
 * Computes the greatest common divisor with Euclid's algorithm on absolute values.
 */
package de.melvelor.commons.mathutils;

/**
 * Small arithmetic helpers.
 */
public final class MathUtils
{
    private MathUtils() {
    }

    /**
     * Greatest common divisor by Euclid's algorithm, always not negative; gcd(a, 0) is |a|.
     */
    public static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            // For example, gcd(12, -18) runs (12, 18), then (18, 12), then (12, 6), then (6, 0)
            // and returns 6.
            long remainder = a % b;
            a = b;
            b = remainder;
        }
        return a;
    }
}
