/*
 * Groups the integer codes that classify mark fields, mark geometries, AMR types and mark
 * orientations. Codes are unique only within a group, so PRINTING_SIDE_TOP and
 * SENSOR_TYPE_SENSING_HEAD both use 0, and a value must be read against the setting it belongs to.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IMarkTypes {

	// classification of markfield
	int PRINTING_SIDE_TOP = 0;
	int PRINTING_SIDE_BOTTOM = 1;
	int PRINTING_SIDE_TWO_SIDED = 2;
	int SENSOR_TYPE_SENSING_HEAD = 0;
	int SENSOR_TYPE_CAMERA = 1;
	int REQ_MEAS_METH_WEB_WEB_1 = 1;
	int REQ_MEAS_METH_WEB_WEB_2 = 2;
	int FIELD_DIRECTION_IN_WEB_DIR = 1;
	int FIELD_DIRECTION_ACROSS_WEB_DIR = 2;

	// classification of mark geometry
	int MARK_GEOMETRY_WEDGE = 0;
	int MARK_GEOMETRY_BLOCK = 1;
	int MARK_GEOMETRY_DOUBLE_BLOCK = 2;
	int MARK_GEOMETRY_DOUBLE_WEDGE = 3;
	int MARK_GEOMETRY_EDGE = 4;
	int MARK_GEOMETRY_DOUBLE_EDGE = 5;
	/**
	 * Dot uses 9, leaving 6 to 8 free in this group.
	 */
	int MARK_GEOMETRY_DOT = 9;

	// classification of amr type
	int AMR_TYPE_NONE = 0;
	int AMR_TYPE_BLOCK = 1;
	int AMR_TYPE_SYMMETRIC_MARK_FIELD = 2;
	int AMR_TYPE_SYNC = 9;

	// mark orientation
	int MARK_ORIENTATION_LEFT_TRAILING_EDGE = 1;
	int MARK_ORIENTATION_LEFT_LEADING_EDGE = 0;

	int MARK_ORIENTATION_RIGHT_LEADING_EDGE = 3;
	int MARK_ORIENTATION_RIGHT_TRAILING_EDGE = 2;
	int MARK_ORIENTATION_CENTERY_CENTERX = 4;
	int MARK_ORIENTATION_LEADING_CENTERX = 5;
	int MARK_ORIENTATION_TRAILING_CENTERX = 6;
}
