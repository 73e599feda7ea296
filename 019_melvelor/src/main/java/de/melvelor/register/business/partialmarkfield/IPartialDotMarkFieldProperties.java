/*
 * Event keys for dot mark fields; the two-dimensional general facade fires the first four.
 */
package de.melvelor.register.business.partialmarkfield;

/**
 * Holds constants of all bean properties.
 */
public interface IPartialDotMarkFieldProperties {

    /**
     * Same suffix as the one-dimensional key but a different prefix, so the two strings never
     * compare equal.
     */
    String NUMBER_OF_MARKS = "partialdotmarkfield.number-of-marks";
    String NAME = "partialdotmarkfield.name";
    String CLIPPING_SIZE_X = "partialdotmarkfield.clipping-size-x-mm";
    String CLIPPING_SIZE_Y = "partialdotmarkfield.clipping-size-y-mm";
    String SETPOS_X = "partialdotmarkfield.setpos-x-mm";
    String SETPOS_Y = "partialdotmarkfield.setpos-y-mm";
    String DIAMETER = "partialdotmarkfield.diameter-mm";
    String DEFAULT_ASSIGNMENT_DOT_MARK_TO_PRINT_UNIT = "partialdotmarkfield.default-assignment-mark-to-print-unit";
}
