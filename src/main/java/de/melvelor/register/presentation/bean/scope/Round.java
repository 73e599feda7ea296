package de.melvelor.register.presentation.bean.scope;

/**
 * Method for rounding values.
 */
public class Round {

    /**
     * @param value
     *            to be rounded
     * @return result rounded to a multiple of 0.5
     */
    public static double round(double value) {
        // Snaps to a 0.5 step with uneven thresholds. For example, 2.25 gives 2.0, 2.35 and 2.65
        // give 2.5, and 2.75 gives 3.0.
        double roundedValue;
        final double maximumDistance = 0.3;
        
        // cut off the digits after the comma
        int intValue = (int) value;
        
        // handle value between 0 and 0.5
        if (value - intValue < 0.5) {
            // For negative input the fraction is negative, so the result is always the truncated
            // integer, for example -2.6 gives -2.0.
            if (value - intValue >= maximumDistance) {
                // round to intValue + 0.5
                roundedValue = intValue + 0.5;
            } else {
                // round to intValue
                roundedValue = intValue;
            }
        } else {    // handle the value from 0.5 to 1
            if (intValue + 1.0 - value <= maximumDistance) {
                // round to intValue + 1
                roundedValue = intValue + 1.0;
            } else {
                // round to intValue + 0.5
                roundedValue = intValue + 0.5;
            }
        }
        return roundedValue;
    }
}
