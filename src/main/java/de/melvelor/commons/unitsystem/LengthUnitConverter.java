/*
 * Converts lengths by going through millimetres: the value is multiplied by the size of the source
 * unit and divided by the size of the target unit. With a factor of 20, 2.5 mm to TENTH_MM gives
 * 2.5 * 1 / 0.05 = 50.
 */
package de.melvelor.commons.unitsystem;

/**
 * Converts lengths between {@link LengthUnitID}s, e.g. 25.4 micrometres to 0.001 inch.
 * <p>
 * {@link LengthUnitID#TENTH_MM} is the Zahn unit: a length in mm times the mm-to-Zahn factor gives
 * it (10 unless the machine options override it, so 2.5 mm gives 25).
 */
public final class LengthUnitConverter {

	private static final double DEFAULT_MM_TO_ZAHN_FACTOR = 10.0;

	/**
	 * It is volatile, so a factor set on one thread is used by conversions on every other thread.
	 */
	private static volatile double mmToZahnFactor = DEFAULT_MM_TO_ZAHN_FACTOR;

	private LengthUnitConverter() {
	}

	/**
	 * Sets the mm-to-Zahn factor for all later conversions from and to
	 * {@link LengthUnitID#TENTH_MM}.
	 */
	public static void overrideMmToZahnFactor(double factor) {
		mmToZahnFactor = factor;
	}

	public static double convert(double value, LengthUnitID from, LengthUnitID to) {
		if (from == to) {
			return value;
		}
		return value * millimeters(from) / millimeters(to);
	}

	private static double millimeters(LengthUnitID unitId) {
		if (unitId == LengthUnitID.TENTH_MM) {
			return 1.0 / mmToZahnFactor;
		}
		return unitId.getMillimeters();
	}
}
