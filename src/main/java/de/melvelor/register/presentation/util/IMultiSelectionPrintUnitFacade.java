/*
 * Declares only int constants and no methods, giving each print-unit method its own code between 0
 * and 44. No two constants share a value, so a single int names exactly one method.
 */
package de.melvelor.register.presentation.util;

/**
 * Fassade mit allen Methodennamen eines PrintUnitFacades, welche für die 
 * multiSelection relevant sind.
 */
public interface IMultiSelectionPrintUnitFacade
{
	/**
	 * Codes 0 to 4 are consecutive; 5, 6 and 7 are not assigned, so the next group starts at 8.
	 */
	public static final int METHOD_DRUCKWERK = 0;
	public static final int METHOD_TROCKNER = 1;
	public static final int METHOD_KUEHLWALZE = 2;
	public static final int METHOD_LAUFRICHTUNG = 3;
	public static final int METHOD_COLORNAME = 4;

	public static final int METHOD_LAENGSREGISTER_AKTIV = 8;
	public static final int METHOD_SEITENREGISTER_AKTIV = 9;

	/**
	 * From 10 to 17 each LAENGS code is even and the matching SEITE code is the next odd number;
	 * 18 stands alone.
	 */
	public static final int METHOD_SOLLWERTSTAND_LAENGS = 10;
	public static final int METHOD_SOLLWERTSTAND_SEITE = 11;
	public static final int METHOD_SOLLWERTFOLGE_LAENGS = 12;
	public static final int METHOD_SOLLWERTFOLGE_SEITE = 13;
	public static final int METHOD_TOLERANZWARN_LAENGS = 14;
	public static final int METHOD_TOLERANZWARN_SEITE = 15;
	public static final int METHOD_TOLERANZALARM_LAENGS = 16;
	public static final int METHOD_TOLERANZALARM_SEITE = 17;
	public static final int METHOD_AUTOTORNACHFUEHRUNG = 18;

	public static final int METHOD_ZYLINDER_NUTZEN = 19;
	public static final int METHOD_COLORVALUE = 20;

	public static final int METHOD_LENGH_ACTIVATABLE = 21;
	public static final int METHOD_SIDE_ACTIVATABLE = 22;
	public static final int METHOD_ZYLINDER_MESSER = 23;
	public static final int METHOD_IS_STANDFARBE = 24;
	public static final int METHOD_IS_IMPRESSIONS_RATIO_ENABLED = 25;
	public static final int METHOD_IS_KNIVES_ENABLED = 26;

	/**
	 * The LAENGS code again comes first and the SEITE code follows it.
	 */
	public static final int METHOD_TOLERANZ_RANGE_LAENGS = 27;
	public static final int METHOD_TOLERANZ_RANGE_SEITE = 28;

	public static final int METHOD_SENSOR_MEASURING_METHOD = 29;

	public static final int METHOD_AUTOMATIC_SWITCH_OVER = 30;

	public static final int METHOD_ROTATING_DIRECTION_ENABLED = 31;

	public static final int METHOD_AUTOTORNACHFUEHRUNG_ALLOWED = 32;

	public static final int METHOD_CYLINDER_DISTANCE_FROM_ZERO_LINE_MICROMETER = 33;

	public static final int METHOD_CAMERA_MOUNTED_ROTATION = 34;
	/**
	 * These MIN and MAX codes are separate from the ZYLINDER_NUTZEN and ZYLINDER_MESSER codes
	 * themselves, 19 and 23.
	 */
	public static final int METHOD_ZYLINDER_NUTZEN_MIN = 35;
	public static final int METHOD_ZYLINDER_NUTZEN_MAX = 36;
	public static final int METHOD_ZYLINDER_MESSER_MIN = 37;
	public static final int METHOD_ZYLINDER_MESSER_MAX = 38;

	/**
	 * Codes 39 and 40 are not assigned; within 41 to 44, LENGTH precedes SIDE and FORWARD precedes
	 * BACKWARD.
	 */
	public static final int METHOD_CONTROLPARAMETERSET_LENGTH_FORWARD = 41;
	public static final int METHOD_CONTROLPARAMETERSET_LENGTH_BACKWARD = 42;
	public static final int METHOD_CONTROLPARAMETERSET_SIDE_FORWARD = 43;
	public static final int METHOD_CONTROLPARAMETERSET_SIDE_BACKWARD = 44;
}
