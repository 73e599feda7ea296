package de.melvelor.register.measurementnetwork.impl;

/**
 * Calculates the lengths needed to draw marks with several strip widths, gap sizes and cuts.
 */
class MarkShapeCalculator {

    private double markSizeY;
    private double markSizeX;
    private double markRefSizeY;

    /**
     * Example: cut 2, gap 1, length 10, width 4 gives Y = 11, X = 4 * 11 / 8 = 5.5 and refY = (5.5
     * - 2) * 8 / 4 = 7. If length equals cutLength, the divisions give infinite or NaN results.
     */
    void calculateMarkShape(double cutLength, double gapeSize, double length, double width) {
        markSizeY = length + gapeSize;
        markSizeX = (width * (length + gapeSize)) / (length - cutLength);
        markRefSizeY = ((markSizeX - (width / 2)) * (length - cutLength)) / width;
    }

    /**
     * The getters truncate (5.5 becomes 5) and return 0 until calculateMarkShape has run.
     */
    int getMarkSizeX() {
        return (int) markSizeX;
    }

    int getMarkSizeY() {
        return (int) markSizeY;
    }

    int getMarkRefSizeY() {
        return (int) markRefSizeY;
    }
}
