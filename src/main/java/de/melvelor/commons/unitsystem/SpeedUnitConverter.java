/*
 * Converts speeds through mm/min: the value times the source size, divided by the target size. For
 * example, 30 m/min is 30 * 1000 / 304.8, about 98.4 feet/min.
 */
package de.melvelor.commons.unitsystem;

/**
 * Converts speeds between {@link SpeedUnitID}s, e.g. 500 mm/s to 30 m/min.
 */
public final class SpeedUnitConverter {

	private SpeedUnitConverter() {
	}

	public static double convert(double value, SpeedUnitID from, SpeedUnitID to) {
		if (from == to) {
			return value;
		}
		return value * from.getMillimetersPerMinute() / to.getMillimetersPerMinute();
	}
}
