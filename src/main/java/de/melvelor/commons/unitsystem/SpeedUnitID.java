/*
 * Lists the speed units with their size in mm/min and the i18n key of their name.
 */
package de.melvelor.commons.unitsystem;

/**
 * Speed units, each with its size in millimetres per minute.
 */
public enum SpeedUnitID implements UnitId {
	/**
	 * 1 mm/s covers 60 mm in a minute.
	 */
	MM_PER_SECOND(60.0, "melvelor.unit.speed.mmpersecond"),
	M_PER_MINUTE(1000.0, "melvelor.unit.speed.0"),
	/**
	 * One foot is 304.8 mm.
	 */
	FEET_PER_MINUTE(304.8, "melvelor.unit.speed.1");

	private final double millimetersPerMinute;
	private final String i18nKey;

	private SpeedUnitID(double millimetersPerMinute, String i18nKey) {
		this.millimetersPerMinute = millimetersPerMinute;
		this.i18nKey = i18nKey;
	}

	double getMillimetersPerMinute() {
		return millimetersPerMinute;
	}

	String getI18nKey() {
		return i18nKey;
	}
}
