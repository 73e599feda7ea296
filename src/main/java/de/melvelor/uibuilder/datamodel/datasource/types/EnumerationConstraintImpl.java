/*
 * Holds an enumeration constraint set once in the constructor: the labels, a size and a flag
 * telling whether labels exist, with labels handed out as a fresh copy.
 */
package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.uibuilder.datamodel.types.EnumerationConstraint;

/**
 * Standard implementation of an enumration constraint.
 *
 */
public class EnumerationConstraintImpl implements EnumerationConstraint{

    private final String[] enumLabels;
    
    private final int size;

    private final boolean hasEnumerationLabels;
    
    public EnumerationConstraintImpl(final boolean hasEnumerationLabels, final String[] enumLabels, final int size) {
        super();

        this.enumLabels = enumLabels;
        this.hasEnumerationLabels = hasEnumerationLabels;
        // The size is stored as passed and is not derived from enumLabels.length.
        this.size = size;
    }

    @Override
    public String[] getEnumerationLabels() {
        // Each call returns a new array, so callers cannot alter the stored labels; a null array
        // throws NullPointerException here.
        String[] result = new String[enumLabels.length];
        System.arraycopy(enumLabels, 0, result, 0, enumLabels.length);
        return result;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public boolean hasEnumerationLabels() {
        return hasEnumerationLabels;
    }

}
