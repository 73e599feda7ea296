/*
 * Holds a fixed integer minimum and maximum, set once in the constructor and returned as given;
 * for example, min 1 and max 10 come back as 1 and 10.
 */
package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.uibuilder.datamodel.types.RangeConstraint;

/**
 * Standard implementation of a range constraint.
 *
 */
public class RangeConstraintImpl implements RangeConstraint {

    private final int min;

    private final int max;

    public RangeConstraintImpl(final int min, final int max) {
        super();
        this.min = min;
        this.max = max;
    }

    @Override
    public int getMin() {
        return this.min;
    }

    @Override
    public int getMax() {
        return this.max;
    }

}
