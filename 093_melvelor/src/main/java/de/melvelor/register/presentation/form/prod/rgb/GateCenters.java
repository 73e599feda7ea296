/*
 * Holds gate center positions; the constructor copies the given array, so later changes to the
 * caller's array do not reach this object.
 */
package de.melvelor.register.presentation.form.prod.rgb;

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
