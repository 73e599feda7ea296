/*
 * A plain pair of integer coordinates with no equals or hashCode, so two positions holding the
 * same values are unequal under equals.
 */
package de.melvelor.register.machine.component.sensor.api;

/**
 * Set position of a mark, x and y in micrometer. Immutable.
 */
public class MarkSetPosition {
    private final int xMicrometer;
    private final int yMicrometer;

    public MarkSetPosition(int xMicrometer, int yMicrometer) {
        this.xMicrometer = xMicrometer;
        this.yMicrometer = yMicrometer;
    }

    public int getXMicrometer() {
        return xMicrometer;
    }

    public int getYMicrometer() {
        return yMicrometer;
    }
}
