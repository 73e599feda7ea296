/*
 * Keeps its own copy of the given centers, so later writes to the caller's array do not reach it.
 * The getter returns that internal array itself, and a null argument throws on the length access.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import java.util.Arrays;

public class GateCenters {

    private final double[] gateCentersArray;

    public GateCenters(double[] gateCentersArray) {
        this.gateCentersArray = Arrays.copyOf(gateCentersArray, gateCentersArray.length);
    }

    public double[] getGateCentersArray() {
        return gateCentersArray;
    }

}
