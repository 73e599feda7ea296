/*
 * Event keys for one-dimensional partial mark fields, each a distinct string under the
 * partialmarkfield prefix. A fired event names its property with one of these strings, so changing
 * a value changes what any listener comparing against it will match.
 */
package de.melvelor.register.business.partialmarkfield;

/**
 * Holds constants of all bean properties.
 */
public interface IPartialMarkFieldProperties {

	/**
	 * Keys for the amr block dimensions: the three lengths, the gaps between them, the distance to
	 * the first mark, and the width below.
	 */
	String AMR_BLOCK_DISTANCE_1_2_MM = "partialmarkfield.amr-block-distance-1-2-mm";
	String AMR_BLOCK_DISTANCE_2_3_MM = "partialmarkfield.amr-block-distance-2-3-mm";
	String AMR_BLOCK_DISTANCE_FIRST_MARK_MM = "partialmarkfield.amr-block-distance-first-mark-mm";
	String AMR_BLOCK_LENGTH_1_MM = "partialmarkfield.amr-block-length-1-mm";
	String AMR_BLOCK_LENGTH_2_MM = "partialmarkfield.amr-block-length-2-mm";
	String AMR_BLOCK_LENGTH_3_MM = "partialmarkfield.amr-block-length-3-mm";
	String AMR_SMF_DISTANCE_KEY_COLOUR_MM = "partialmarkfield.amr-smf-distance-key-colour-mm";
	String AMR_SMF_VALID_MARK_LENGTH_MAX_MM = "partialmarkfield.amr-smf-valid-mark-length-max-mm";
	String AMR_SMF_VALID_MARK_LENGTH_MIN_MM = "partialmarkfield.amr-smf-valid-mark-length-min-mm";
	String AMR_BLOCK_WIDTH_MM = "partialmarkfield.amr-block-width-mm";
	String AMR_TYPE = "partialmarkfield.amr-type";	
	String DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT = "partialmarkfield.default-assignment-mark-to-print-unit";

	/**
	 * Fired by GeneralFacade.setFieldDirection with the old and new direction boxed as Integer.
	 */
	String FIELD_DIRECTION = "partialmarkfield.field-direction";
	
	String MARK_LENGTH_MM = "partialmarkfield.mark-length-mm";
	String MARK_CUT_LENGTH_MM = "partialmarkfield.mark-cut-length-mm";
	String MARK_DISTANCE_ACROSS_WEB_DIR_MM = "partialmarkfield.mark-distance-across-web-dir-mm";
	String MARK_DISTANCE_IN_WEB_DIR_MM = "partialmarkfield.mark-distance-in-web-dir-mm";
	String MARK_GEOMETRY = "partialmarkfield.mark-geometry";
	String MARK_ORIENTATION = "partialmarkfield.mark-orientation";
	String MARK_WIDTH_MM = "partialmarkfield.mark-width-mm";

	/**
	 * Both fired by GeneralFacade; name changes carry null as the old value.
	 */
	String NAME = "partialmarkfield.name";
	String NUMBER_OF_MARKS = "partialmarkfield.number-of-marks";

    String REQUIRED_MEASURING_METHOD = "partialmarkfield.required-measuring-method";
}
