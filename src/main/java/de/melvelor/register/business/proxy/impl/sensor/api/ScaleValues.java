/*
 * Immutable pair of int scale values, zero and one, held by SensorConfiguration and passed to
 * Parametrize; nothing is validated.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public class ScaleValues {
    private final int scaleValueZero;
    private final int scaleValueOne;

    public ScaleValues(int scaleValueZero, int scaleValueOne) {
        this.scaleValueZero = scaleValueZero;
        this.scaleValueOne = scaleValueOne;
    }

    public int getScaleValueZero() {
        return scaleValueZero;
    }

    public int getScaleValueOne() {
        return scaleValueOne;
    }
}
