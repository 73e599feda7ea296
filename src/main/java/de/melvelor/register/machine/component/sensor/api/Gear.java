/*
 * A plain numerator and denominator pair. The constructor accepts any values, including a zero
 * denominator, and never reduces the fraction, so 2/4 and 1/2 stay distinct.
 */
package de.melvelor.register.machine.component.sensor.api;

/**
 * Gear of a sensor: the ratio of incremental encoder clocks to format, as numerator and
 * denominator. Immutable.
 */
public class Gear {
    private final int numerator;
    private final int denominator;

    public Gear(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }
}
