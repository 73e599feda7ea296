/*
 * Holds one colour channel of a sensor track as raw bytes and maps a position in millimetres
 * linearly onto those samples, returning each sample as an unsigned value from 0 to 255.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.register.machine.functioncontrol.measurement.feedback.ColorChannel;

class ColorChannelImpl implements ColorChannel {
    private final byte[] byteArray;
    private final int numberOfValidDataPoints;
    private final double rangeMinMm;
    private final double rangeMaxMm;

    ColorChannelImpl(final byte[] byteArray, final int numberOfValidDataPoints,
                     final double rangeMinMm, final double rangeMaxMm) {
        this.byteArray = byteArray;
        this.numberOfValidDataPoints = numberOfValidDataPoints;
        this.rangeMaxMm = rangeMaxMm;
        this.rangeMinMm = rangeMinMm;
    }


    @Override
    public short getValue(final double posMm) {
        if (posMm < rangeMinMm || posMm > rangeMaxMm) {
            throw new IllegalArgumentException(
                    "position out of range: " + posMm + ", " + rangeMinMm + ", " + rangeMaxMm);
        }
        // Linear mapping with truncation: for a range of 0 to 100 mm and 11 points, 55 mm gives
        // 55*10/100 = 5.5, so index 5; the upper limit maps to the last point.
        final int index = (int) ((posMm - rangeMinMm) * (numberOfValidDataPoints - 1) / (rangeMaxMm - rangeMinMm));
        short result = (short) byteArray[index];
        // bytes are unsigned values
        if (result < 0) {
            result += 256;
        }
        return result;
    }
}
