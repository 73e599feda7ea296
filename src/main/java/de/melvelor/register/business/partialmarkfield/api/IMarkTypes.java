/*
 * Integer codes for the partial markfield settings, grouped by name prefix: printing side, sensor
 * type, required measuring method, field direction, mark geometry, AMR type and mark orientation.
 * A code is unique only within its group; for example 0 is both PRINTING_SIDE_TOP and
 * MARK_GEOMETRY_WEDGE, so a value means nothing without knowing which group it belongs to.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IMarkTypes {
	public final static int PRINTING_SIDE_TOP = 0;
	public final static int PRINTING_SIDE_BOTTOM = 1;
	public final static int PRINTING_SIDE_TWO_SIDED = 2;


	public final static int SENSOR_TYPE_SENSING_HEAD = 0;
	public final static int SENSOR_TYPE_CAMERA = 1;

	public final static int REQ_MEAS_METH_WEB_WEB_1 = 1;
	public final static int REQ_MEAS_METH_WEB_WEB_2 = 2;

	public final static int FIELD_DIRECTION_IN_WEB_DIR = 1;
	public final static int FIELD_DIRECTION_ACROSS_WEB_DIR = 2;

	/**
	 * The geometry codes run 0 to 5 and then jump to 9, so a range check of 0 to 5 would reject
	 * MARK_GEOMETRY_DOT.
	 */
	public final static int MARK_GEOMETRY_WEDGE = 0;
	public final static int MARK_GEOMETRY_BLOCK = 1;
	public final static int MARK_GEOMETRY_DOUBLE_BLOCK = 2;
	public final static int MARK_GEOMETRY_DOUBLE_WEDGE = 3;
	public final static int MARK_GEOMETRY_EDGE = 4;
	public final static int MARK_GEOMETRY_DOUBLE_EDGE = 5;
	public final static int MARK_GEOMETRY_DOT = 9;

	/**
	 * AMR_TYPE_NONE is 0 and the other AMR types use 1 to 3 and 9, with nothing in 4 to 8.
	 */
	public final static int AMR_TYPE_NONE = 0;
	public final static int AMR_TYPE_BLOCK_TRIPLE = 1;
	public final static int AMR_TYPE_SYMMETRIC_MARK_FIELD = 2;
	public final static int AMR_TYPE_BLOCK_SINGLE = 3;
	public final static int AMR_TYPE_SYNC = 9;

	/**
	 * The orientation codes are listed out of numeric order, but together they cover every value
	 * from 0 to 6.
	 */
	public final static int MARK_ORIENTATION_LEFT_TRAILING_EDGE = 1;
	public final static int MARK_ORIENTATION_LEFT_LEADING_EDGE = 0;
	public final static int MARK_ORIENTATION_RIGHT_LEADING_EDGE = 3;
	public final static int MARK_ORIENTATION_RIGHT_TRAILING_EDGE = 2;
	public final static int MARK_ORIENTATION_CENTERY_CENTERX = 4;
	public final static int MARK_ORIENTATION_LEADING_CENTERX = 5;
	public final static int MARK_ORIENTATION_TRAILING_CENTERX = 6;
}
