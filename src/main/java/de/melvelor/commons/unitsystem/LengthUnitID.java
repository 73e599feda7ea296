/*
 * Lists the length units with their size in millimetres and the i18n key of their name; the
 * converter and the unit manager in this package read them.
 */
package de.melvelor.commons.unitsystem;

/**
 * Length units. Each unit knows its size in millimetres; {@link #TENTH_MM} takes its size from the
 * mm-to-Zahn factor of the {@link LengthUnitConverter}.
 */
public enum LengthUnitID implements UnitId {
	MICROMETER(0.001, "melvelor.units.micrometer"),
	/**
	 * The converter does not use this 0.1 but takes 1 / mmToZahnFactor instead, which equals 0.1
	 * only at the default factor 10.
	 */
	TENTH_MM(0.1, "melvelor.unit.length.1/10mm"),
	MM(1.0, "melvelor.unit.length.mm"),
	MILLIINCH(0.0254, "melvelor.unit.length.milliinch"),
	INCH(25.4, "melvelor.unit.length.inch");

	private final double millimeters;
	private final String i18nKey;

	private LengthUnitID(double millimeters, String i18nKey) {
		this.millimeters = millimeters;
		this.i18nKey = i18nKey;
	}

	double getMillimeters() {
		return millimeters;
	}

	String getI18nKey() {
		return i18nKey;
	}
}
