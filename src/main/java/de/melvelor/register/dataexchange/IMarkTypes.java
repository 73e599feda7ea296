package de.melvelor.register.dataexchange;

/**
 * Markconstants are a part of the webguide data.
 * They need to be shared by the Domainmodel and other modules.
 */
public interface IMarkTypes 
{

    
    // An arrow printed on the top side of the paper is read with
    // upper photo cell(s) ( 'sensors' ) of the inline register or
    // sensor.
    static final int PRINTING_SIDE_TOP            = 0;
    /**
     * These are compile-time constants inlined into callers, so changing a value requires
     * recompiling every user.
     */
    static final int PRINTING_SIDE_BOTTOM         = 1;
    static final int PRINTING_SIDE_TWO_SIDED      = 2;

    // Sensing head (flat sensor)
    static final int SENSOR_TYPE_SENSING_HEAD         = 0;
    // Camera
    static final int SENSOR_TYPE_CAMERA               = 1;

    // Measure mark appearence against web:
    static final int REQ_MEAS_METH_WEB_WEB_1          = 1;
    /**
     * Measure method values start at 1, not 0.
     */
    static final int REQ_MEAS_METH_WEB_WEB_2          = 2;

    // register system mark field direction * Register systems marks:
    static final int FIELD_DIRECTION_IN_WEB_DIR       = 1;
    /**
     * Field direction values start at 1, not 0.
     */
    static final int FIELD_DIRECTION_ACROSS_WEB_DIR   = 2;

    /* Mark Geometry = 'Mark type / shape / form' */
    // Wedge mark:         __/\/\__
    static final int MARK_GEOMETRY_WEDGE              = 0;
    // Mark block:         ____________
    //                     |           |
    //                     |           |
    static final int MARK_GEOMETRY_BLOCK              = 1;
    // Double block:       *---o   o---*
    //                     |   |   |   |
    //                     |   o---+---o
    static final int MARK_GEOMETRY_DOUBLE_BLOCK       = 2;
    // Double wedge mark:  /\/\ /\/\
    static final int MARK_GEOMETRY_DOUBLE_WEDGE       = 3;
    // Edge mark:          -----------|
    // right edge          ___________|
    //                     -----|     |-----
    // left_edge           _____|     |_____
    //                          .     .
    //                      Mitte    side
    static final int MARK_GEOMETRY_EDGE               = 4;
    // Two opposite edges:      _|___|_ 
    static final int MARK_GEOMETRY_DOUBLE_EDGE        = 5;
    // Photocell: ___________  (on both sides printing is possible!)
    static final int MARK_GEOMETRY_DOT                = 9;

    // Controls the use of the fast marker recognition.
    static final int AMR_TYPE_NONE                    = 0;
    static final int AMR_TYPE_BLOCK                   = 1;
    static final int AMR_TYPE_SYMMETRIC_MARK_FIELD    = 2;
	/**
	 * Sync is 9, so 3 to 8 are unused.
	 */
	static final int AMR_TYPE_SYNC                    = 9;


    /* Data about the orientation of a given mark. */
    /* Markposition:       -------------
    *                    | *           * |
    *                    | |           | |
    *                    | |           | |
    *                    | *-----------* |
    *                     ---------------
    *  0: Markerkennung bei LBF
    *  1: Markerkennung bei LBH
    *  2: Markerkennung bei RBF
    *  3: Markerkennung bei RBH
    ***/
    static final int MARK_ORIENTATION_LEFT_TRAILING_EDGE  = 1;// was LBH
    /**
     * The values do not follow declaration order. 0 is left leading, 1 left trailing, 2 right
     * trailing and 3 right leading, matching the numbered list above.
     */
    static final int MARK_ORIENTATION_LEFT_LEADING_EDGE   = 0;// was LBF
    static final int MARK_ORIENTATION_RIGHT_LEADING_EDGE  = 3;// was RBH
    static final int MARK_ORIENTATION_RIGHT_TRAILING_EDGE = 2;// was RBF
    /**
     * The centre-based orientations continue from 4, after the four edge positions.
     */
    static final int MARK_ORIENTATION_CENTERY_CENTERX     = 4;
    static final int MARK_ORIENTATION_LEADING_CENTERX     = 5;
    static final int MARK_ORIENTATION_TRAILING_CENTERX    = 6;    

 
}
