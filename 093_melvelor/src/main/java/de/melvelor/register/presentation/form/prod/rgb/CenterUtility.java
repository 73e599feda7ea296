package de.melvelor.register.presentation.form.prod.rgb;

import java.util.Arrays;

/**
 * Helpers for positions on a range that wraps around, such as one repeat length.
 */
class CenterUtility {

    /**
     * Calculates the center of detail for multiple gate positions on a wrapping substrate. The center of detail is a position representing the
     * best consideration of the average distance and the arithmetic middle of all gates in the range. This is especially useful if gates are at
     * the edges of the range, as the distances are not symmetric in this case.
     *
     * @param gateCentersMm the positions of each gate in the input range to be wrapped
     * @param rangeMinMm the lower limit of the range (usually 0)
     * @param rangeMaxMm the upper limit of the range (usually the repeat length)
     * @return the calculated center of detail
     */
    static double getDetailCenterMm(double[] gateCentersMm, double rangeMinMm, double rangeMaxMm) {
        double rangeSizeMm = rangeMaxMm - rangeMinMm;
        double[] sortedGateCentersMm = new double[gateCentersMm.length];
        System.arraycopy(gateCentersMm, 0, sortedGateCentersMm, 0, sortedGateCentersMm.length);
        // Sorting a copy leaves the caller's array untouched.
        Arrays.sort(sortedGateCentersMm);

        // If jumps between two sorted values are bigger than half of the repeat length, try to move the smaller value of the two by adding
        // the repeat length, sort again and retry until there are no more relatively big jumps
        restart:
        while (true) {
            for (int i = 0; i < sortedGateCentersMm.length - 1; i++) {
                // Example on range 0..100 with gates at 5 and 95: the gap of 90 exceeds 50, so 5
                // becomes 105. That gives 95 and 105 with an average of 100, which wraps to 0
                // instead of the plain average of 50.
                if (sortedGateCentersMm[i + 1] - sortedGateCentersMm[i] > rangeSizeMm / 2) {
                    sortedGateCentersMm[i] += rangeSizeMm;
                    Arrays.sort(sortedGateCentersMm);
                    continue restart;
                }
            }
            break;
        }

        // Average value
        double result = 0;
        for (double gateCenter: sortedGateCentersMm) {
            result += gateCenter / sortedGateCentersMm.length;
        }

        // Move the result along range boundaries if it is out of bounds
        result -= Math.floor((result - rangeMinMm) / rangeSizeMm) * rangeSizeMm;

        return result;
    }
    
}
