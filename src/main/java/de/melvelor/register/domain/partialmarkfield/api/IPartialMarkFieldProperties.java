package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Property name keys, all starting with "partialmarkfield."; keys ending in "-mm" hold millimetre
 * values. NAME, NUMBER_OF_MARKS and DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT differ from the dot
 * field keys only in that prefix. Changing a string value changes the key, so anything that looks
 * the key up by its text no longer finds it.
 */
public interface IPartialMarkFieldProperties {

    /**
     * Preferred AMR type
     */
    final static String AMR_TYPE = "partialmarkfield.amr-type";

    /**
     * Distance between the AMR block and the first mark
     */
    final static String AMR_BLOCK_DISTANCE_FIRST_MARK_MM = "partialmarkfield.amr-block-distance-first-mark-mm";

    /**
     * Distance between the first and second block of the AMR Block AMR
     */
    final static String AMR_BLOCK_DISTANCE_1_2_MM = "partialmarkfield.amr-block-distance-1-2-mm";

    /**
     * Distance between the second and third block of the AMR Block AMR
     */
    final static String AMR_BLOCK_DISTANCE_2_3_MM = "partialmarkfield.amr-block-distance-2-3-mm";


    /**
     * Length of the first block of the AMR Block AMR
     */
    final static String AMR_BLOCK_LENGTH_1_MM = "partialmarkfield.amr-block-length-1-mm";

    /**
     * Length of the second block of the AMR Block AMR
     */
    final static String AMR_BLOCK_LENGTH_2_MM = "partialmarkfield.amr-block-length-2-mm";

    /**
     * Length of the third block of the AMR Block AMR
     */
    final static String AMR_BLOCK_LENGTH_3_MM = "partialmarkfield.amr-block-length-3-mm";

    /**
     * Width of the block of the AMR ame block
     */
    final static String AMR_BLOCK_WIDTH_MM = "partialmarkfield.amr-block-width-mm";


    /**
     * Key for the distance of the key colour from the leading or trailing edge in the symmetric
     * mark field AMR.
     */
    final static String AMR_SMF_DISTANCE_KEY_COLOUR_MM = "partialmarkfield.amr-smf-distance-key-colour-mm";
    /**
     * Key for the shortest mark length the sync mark evaluates.
     */
    final static String AMR_SMF_VALID_MARK_LENGTH_MIN_MM = "partialmarkfield.amr-smf-valid-mark-length-min-mm";
    /**
     * Key for the longest mark length the sync mark evaluates.
     */
    final static String AMR_SMF_VALID_MARK_LENGTH_MAX_MM = "partialmarkfield.amr-smf-valid-mark-length-max-mm";


    /**
     * Name of the partial markfield
     */
    final static String NAME = "partialmarkfield.name";

    /**
     * Number of marks in the partial markfield
     */
    final static String NUMBER_OF_MARKS = "partialmarkfield.number-of-marks";

    /**
     * Direction of the measuring field, either {@link IMarkTypes#FIELD_DIRECTION_IN_WEB_DIR} or {@link IMarkTypes#FIELD_DIRECTION_ACROSS_WEB_DIR}
     */
    final static String FIELD_DIRECTION = "partialmarkfield.field-direction";

    /**
     * Required measuring method
     */
    final static String REQUIRED_MEASURING_METHOD = "partialmarkfield.required-measuring-method";

    /**
     * Metrical distance of all marks from each other in web direction (SDK-Markfield) or all mark dedges (MDK-Markfield),
     * valid for any print unit.
     */
    final static String MARK_DISTANCE_IN_WEB_DIR_MM = "partialmarkfield.mark-distance-in-web-dir-mm";

    /**
     * Metrical distance of all marks from each other across the web direction (SDK-Markfield) or all mark edges
     * (MDK-Markfield), valid for any print unit.
     */
    final static String MARK_DISTANCE_ACROSS_WEB_DIR_MM = "partialmarkfield.mark-distance-across-web-dir-mm";

    /**
     * Mark geometry, including: Block mark, double blockmark, symmetrical double block mark, symmetrical double wedge
     * mark, single wedge mark, double wedge mark
     */
    final static String MARK_GEOMETRY = "partialmarkfield.mark-geometry";

    /**
     * Mark orientation:
     * {@link IMarkTypes#MARK_ORIENTATION_LEFT_LEADING_EDGE},
     * {@link IMarkTypes#MARK_ORIENTATION_RIGHT_LEADING_EDGE},
     * {@link IMarkTypes#MARK_ORIENTATION_LEFT_TRAILING_EDGE},
     * {@link IMarkTypes#MARK_ORIENTATION_RIGHT_TRAILING_EDGE}
     * {@link IMarkTypes#MARK_ORIENTATION_CENTERY_CENTERX},
     * {@link IMarkTypes#MARK_ORIENTATION_LEADING_CENTERX},
     * {@link IMarkTypes#MARK_ORIENTATION_TRAILING_CENTERX}
     */
    final static String MARK_ORIENTATION = "partialmarkfield.mark-orientation";


    /**
     * Metrical length of the mark stripes accross the web direction (SDK-Markfield) or the mark edges
     * (MDK-Markfield), (valid for every print unit).
     */
    final static String MARK_LENGTH_MM = "partialmarkfield.mark-length-mm";

    /**
     * Metrical width of the mark stripes in web direction (SDK-Markfield) or across the web direction (MDK-Markfield)
     */
    final static String MARK_WIDTH_MM = "partialmarkfield.mark-width-mm";

    /**
     * Metrical cut length of the wedges
     */
    final static String MARK_CUT_LENGTH_MM = "partialmarkfield.mark-cut-length-mm";


    /**
     * Assignments of print units to the marks
     */
    public final static String DEFAULT_ASSIGNMENT_MARK_TO_PRINT_UNIT = "partialmarkfield.default-assignment-mark-to-print-unit";

}
