/*
 * Maps a millimetre position linearly onto an index of a byte array that spans
 * rangeMinMm..rangeMaxMm, and returns that byte as an unsigned value from 0 to 255.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;

final class ColorChannelMock implements ColorChannel {

    private final byte[] byteArray;

    private final int numberOfValidDataPoints;

    private final double rangeMinMm;

    private final double rangeMaxMm;

    ColorChannelMock(byte[] byteArray, int numberOfValidDataPoints, double rangeMinMm, double rangeMaxMm) {
        this.byteArray = byteArray;
        this.numberOfValidDataPoints = numberOfValidDataPoints;
        this.rangeMaxMm = rangeMaxMm;
        this.rangeMinMm = rangeMinMm;
    }

    @Override
    public short getValue(double posMm) {
        // Both limits are inclusive; positions outside them throw instead of being clamped.
        if (posMm < rangeMinMm || posMm > rangeMaxMm) {
            throw new IllegalArgumentException("position out of range: " + posMm + ", " + rangeMinMm + ", " + rangeMaxMm);
        }
        // Range 0..100 mm with 8000 points: 50 mm gives 50*7999/100 = 3999.5, truncated to 3999,
        // and 100 mm gives 7999, the last index.
        int index = (int) ((posMm - rangeMinMm) * (numberOfValidDataPoints - 1) / (rangeMaxMm - rangeMinMm));
        short result = byteArray[index];
        // interpret the stored byte as unsigned
        if (result < 0) {
            result += 256;
        }
        return result;
    }

}
