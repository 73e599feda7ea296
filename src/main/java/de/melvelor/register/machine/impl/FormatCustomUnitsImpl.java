/*
 * Immutable ratio of custom units to millimeters; the units-per-millimeter factor is computed once
 * in the constructor and returned by the getters.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.register.machine.api.FormatSizeCustomUnits;

public class FormatCustomUnitsImpl implements FormatSizeCustomUnits {

    private final int customUnits;
    private final int millimeters;
    private final double mmFactor;

    public FormatCustomUnitsImpl(final int customUnits, final int millimeters) {
        this.customUnits = customUnits;
        this.millimeters = millimeters;

        // The cast forces floating division: 300 units over 150 mm gives 2.0, and zero millimeters
        // gives Infinity or NaN, not an exception.
        this.mmFactor = (double) customUnits / millimeters;
    }

    @Override
    public int getCustomUnits() {
        return customUnits;
    }

    @Override
    public int getMillimeters() {
        return millimeters;
    }

    @Override
    public double getMmFactor() {
        return mmFactor;
    }
}
