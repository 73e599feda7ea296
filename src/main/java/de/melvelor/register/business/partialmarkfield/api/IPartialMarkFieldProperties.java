/*
 * Property-name keys, each prefixed with "partialmarkfield.", that are passed as the property name
 * to INotificationDelegate.firePropertyChanged. Listeners pick out the events they handle by
 * comparing these keys with equals, so renaming a key silently breaks every listener that tests
 * for it.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IPartialMarkFieldProperties {
	/**
	 * AmrBlockSingleFacade fires this key with the old and new boolean values.
	 */
	public final static String AMR_MARK_IS_FIRST_MARKFIELD_MARK = "partialmarkfield.amr-mark-is-first-markfield-mark";
	public final static String AMR_BLOCK_DISTANCE_1_2_MM = "partialmarkfield.amr-block-distance-1-2-mm";
	public final static String AMR_BLOCK_DISTANCE_2_3_MM = "partialmarkfield.amr-block-distance-2-3-mm";
	/**
	 * AmrBlockCommon fires this key from setDistanceToFirstMarkMm and also listens for it. It
	 * re-clamps the distance to the markfield, and the re-entry stops because a value that has
	 * already been clamped lies inside its range.
	 */
	public final static String AMR_BLOCK_DISTANCE_FIRST_MARK_MM = "partialmarkfield.amr-block-distance-first-mark-mm";
	public final static String AMR_BLOCK_LENGTH_1_MM = "partialmarkfield.amr-block-length-1-mm";
	public final static String AMR_BLOCK_LENGTH_2_MM = "partialmarkfield.amr-block-length-2-mm";
	public final static String AMR_BLOCK_LENGTH_3_MM = "partialmarkfield.amr-block-length-3-mm";
	public final static String AMR_BLOCK_WIDTH_MM = "partialmarkfield.amr-block-width-mm";
	public final static String AMR_SMF_DISTANCE_KEY_COLOUR_MM = "partialmarkfield.amr-smf-distance-key-colour-mm";
	public final static String AMR_SMF_VALID_MARK_LENGTH_MAX_MM = "partialmarkfield.amr-smf-valid-mark-length-max-mm";
	public final static String AMR_SMF_VALID_MARK_LENGTH_MIN_MM = "partialmarkfield.amr-smf-valid-mark-length-min-mm";
	public final static String AMR_TYPE = "partialmarkfield.amr-type";
	public final static String DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT = "partialmarkfield.default-assignment-mark-to-print-unit";
	public final static String FIELD_DIRECTION = "partialmarkfield.field-direction";
	/**
	 * MARK_LENGTH_MM, MARK_GEOMETRY, NUMBER_OF_MARKS and MARK_DISTANCE_IN_WEB_DIR_MM are the other
	 * keys that make the AMR block facades recompute and clamp the distance to the markfield.
	 */
	public final static String MARK_CUT_LENGTH_MM = "partialmarkfield.mark-cut-length-mm";
	public final static String MARK_DISTANCE_ACROSS_WEB_DIR_MM = "partialmarkfield.mark-distance-across-web-dir-mm";
	public final static String MARK_DISTANCE_IN_WEB_DIR_MM = "partialmarkfield.mark-distance-in-web-dir-mm";
	public final static String MARK_GEOMETRY = "partialmarkfield.mark-geometry";
	public final static String MARK_LENGTH_MM = "partialmarkfield.mark-length-mm";
	public final static String MARK_ORIENTATION = "partialmarkfield.mark-orientation";
	public final static String MARK_WIDTH_MM = "partialmarkfield.mark-width-mm";
	public final static String NAME = "partialmarkfield.name";
	public final static String NUMBER_OF_MARKS = "partialmarkfield.number-of-marks";
	public final static String REQUIRED_MEASURING_METHOD = "partialmarkfield.required-measuring-method";
}
