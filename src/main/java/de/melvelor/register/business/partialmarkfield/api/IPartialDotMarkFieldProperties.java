/*
 * Property name strings for dot mark fields, all under the partialdotmarkfield. prefix. Unlike the
 * plain keys, they cover clipping sizes, the diameter and set positions in X and Y.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IPartialDotMarkFieldProperties {

	String CLIPPING_SIZE_X = "partialdotmarkfield.clipping-size-x-mm";
	String CLIPPING_SIZE_Y = "partialdotmarkfield.clipping-size-y-mm";
	String DEFAULT_ASSIGNMENT_DOT_MARK_TO_PRINT_UNIT = "partialdotmarkfield.default-assignment-mark-to-print-unit";
	String DIAMETER = "partialdotmarkfield.diameter-mm";
	String NAME = "partialdotmarkfield.name";
	String NUMBER_OF_MARKS = "partialdotmarkfield.number-of-marks";
	String SETPOS_X = "partialdotmarkfield.setpos-x-mm";
	String SETPOS_Y = "partialdotmarkfield.setpos-y-mm";
}
