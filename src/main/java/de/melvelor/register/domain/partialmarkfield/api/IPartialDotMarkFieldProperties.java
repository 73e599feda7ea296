package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Interface for registering all the list value properties for a mark field
 */
public interface IPartialDotMarkFieldProperties {
    
    /**
     * Name of the dot mark field
     */
    final static String NAME = "partialdotmarkfield.name";
    
    /**
     * Number of marks in the dot mark field
     */
    final static String NUMBER_OF_MARKS = "partialdotmarkfield.number-of-marks";
    
    /**
     * set pos x
     */
    final static String SETPOS_X ="partialdotmarkfield.setpos-x-mm";
    
    /**
     * set pos y
     */
    final static String SETPOS_Y ="partialdotmarkfield.setpos-y-mm";
    
    /**
     * Diameter of the dot mark field
     */
    final static String DIAMETER = "partialdotmarkfield.diameter-mm";
    
    
    /**
     * Default assignment of print units to the marks
     */
    final static String DEFAULT_ASSIGNMENT_DOT_MARK_TO_PRINT_UNIT = "partialdotmarkfield.default-assignment-mark-to-print-unit";
    
    /**
     * Clipping size on the x direction
     */
    final static String CLIPPING_SIZE_X = "partialdotmarkfield.clipping-size-x-mm";
    
    /**
     * Clipping size on the y direction
     */
    final static String CLIPPING_SIZE_Y = "partialdotmarkfield.clipping-size-y-mm";

}
