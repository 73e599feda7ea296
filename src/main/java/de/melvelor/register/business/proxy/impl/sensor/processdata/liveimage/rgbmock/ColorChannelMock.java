package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgbmock;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;

/**
 * Test double that serves one colour channel from a byte array laid evenly over the range
 * rangeMinMm to rangeMaxMm.
 */
final class ColorChannelMock implements ColorChannel {

    /** the byte value array. */
    private final byte[] byteArray;
    /** number of valid data in the byte array. */
    private final int numberOfValidDataPoints;
    /** data range for the zero element, the lower bound of the byte array. */
    private final double rangeMinMm;
    /** data range for the last element, the upper bound of the byte array. */
    private final double rangeMaxMm;

    /**
     * Constructor.
     * @param byteArray the byte value array.
     * @param numberOfValidDataPoints number of valid data in the byte array.
     * @param rangeMinMm data range for the zero element, the lower bound of the byte array.
     * @param rangeMaxMm data range for the last element, the upper bound of the byte array.
     */
    ColorChannelMock(final byte[] byteArray, final int numberOfValidDataPoints, 
        final double rangeMinMm, final double rangeMaxMm) {
        this.byteArray = byteArray;
        this.numberOfValidDataPoints = numberOfValidDataPoints;
        this.rangeMaxMm = rangeMaxMm;
        this.rangeMinMm = rangeMinMm;
    }

    @Override
    public short getValue(final double posMm) {
        // The bounds are inclusive, so the computed index runs from 0 up to
        // numberOfValidDataPoints - 1 and never leaves the valid data.
        if (posMm < rangeMinMm || posMm > rangeMaxMm) {
            throw new IllegalArgumentException("position out of range: "
                + posMm + ", " + rangeMinMm + ", " + rangeMaxMm);
        }
        // Maps rangeMinMm to index 0 and rangeMaxMm to the last valid index, cutting off the
        // fraction. Example: range 0..100 mm with 8000 points gives (50 * 7999) / 100 = 3999.5 at
        // 50 mm, so index 3999.
        final int index = 
            (int) (((posMm - rangeMinMm) * (numberOfValidDataPoints - 1))
                            / (rangeMaxMm - rangeMinMm));
        short result = byteArray[index];
        // map negative values to unsigned range
        if (result < 0) {
            // For example -20 becomes 236, so results always lie in 0..255.
            result += 256;
        }
        return result;
    }
}
