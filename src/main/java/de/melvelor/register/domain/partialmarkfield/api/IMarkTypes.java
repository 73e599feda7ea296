package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Values within a set do not follow one another. Geometry skips 6 to 8 (dot is 9), AMR types skip
 * 3 to 8 (sync is 9), and orientation numbers do not follow declaration order. Field direction and
 * measuring method start at 1, so 0 is not valid for them. Compare by constant name, never by
 * range or ordinal.
 */
public interface IMarkTypes {

    /**
     * Top printing side
     */
    final static int PRINTING_SIDE_TOP = 0;
    /**
     * Bottom printing side
     */
    final static int PRINTING_SIDE_BOTTOM = 1;
    /**
     * Two-sided printing (e.g. tubes)
     */
    final static int PRINTING_SIDE_TWO_SIDED = 2;

    /**
     * Default sensor type
     */
    final static int SENSOR_TYPE_SENSING_HEAD = 0;
    /**
     * Camera sensor type
     */
    final static int SENSOR_TYPE_CAMERA = 1;

    /**
     * Required measuring method: Web-Web-1
     */
    final static int REQ_MEAS_METH_WEB_WEB_1 = 1;
    /**
     * Required measuring method: Web-Web-2
     */
    final static int REQ_MEAS_METH_WEB_WEB_2 = 2;

    /**
     * Marks are situated in web direction
     */
    final static int FIELD_DIRECTION_IN_WEB_DIR = 1;
    /**
     * Marks are situated across web direction
     */
    final static int FIELD_DIRECTION_ACROSS_WEB_DIR = 2;

    /**
     * A wedge mark
     */
    final static int MARK_GEOMETRY_WEDGE = 0;
    /**
     * A block mark
     */
    final static int MARK_GEOMETRY_BLOCK = 1;
    /**
     * A symmetrical double block mark
     */
    final static int MARK_GEOMETRY_DOUBLE_BLOCK = 2;
    /**
     * A symmetrical double wedge mark
     */
    final static int MARK_GEOMETRY_DOUBLE_WEDGE = 3;
    /**
     * A single edge mark
     */
    final static int MARK_GEOMETRY_EDGE = 4;
    /**
     * A double edge mark
     */
    final static int MARK_GEOMETRY_DOUBLE_EDGE = 5;
    /**
     * A dot mark
     */
    final static int MARK_GEOMETRY_DOT = 9;

    /**
     * Partialmarkfield has no AMR
     */
    final static int AMR_TYPE_NONE = 0;
    /**
     * Partialmarkfield has an AMR Block
     */
    final static int AMR_TYPE_BLOCK = 1;
    /**
     * Partialmarkfield has an AMR symmetric mark field
     */
    final static int AMR_TYPE_SYMMETRIC_MARK_FIELD = 2;
    /**
     * Partialmarkfield has synchronous marks as AMR
     */
    final static int AMR_TYPE_SYNC = 9;

    /**
     * Trailing edge left from sensing head
     */
    final static int MARK_ORIENTATION_LEFT_TRAILING_EDGE = 1;
    /**
     * Leading edge left from sensing head
     */
    final static int MARK_ORIENTATION_LEFT_LEADING_EDGE = 0;
    /**
     * Leading edge right from sensing head
     */
    final static int MARK_ORIENTATION_RIGHT_LEADING_EDGE = 3;
    /**
     * Trailing edge right from sensing head
     */
    final static int MARK_ORIENTATION_RIGHT_TRAILING_EDGE = 2;
    /**
     * Sensor head is located at center in y direction and center in x direction - only useable for 2 Dim Markfields
     */
    final static int MARK_ORIENTATION_CENTERY_CENTERX = 4;
    /**
     * Sensor head is located at center in x direction and leading in y direction - only useable for 2 Dim Markfields
     */
    final static int MARK_ORIENTATION_LEADING_CENTERX = 5;
    /**
     * Sensor head is located at center in x direction and trailing in y direction - only useable for 2 Dim Markfields
     */
    final static int MARK_ORIENTATION_TRAILING_CENTERX = 6;
}
