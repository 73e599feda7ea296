/*
 * Converts lengths between the MKS values held in value objects and the unit set in the unit
 * manager. Display ranges are built from a value object's min and max, optionally rounded down.
 * Rounding helpers and a decimal count derived from a resolution are also provided.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.IRange;

class RangeHelper {

	static IRange getRange(IDoubleUnitValueObject mksValue) {
		return new DefaultNumberRange(fromMks(mksValue.getMin()), fromMks(mksValue.getMax()));
	}

	/**
	 * Both bounds are converted to the display unit first and then truncated, so the range never
	 * shows more decimals than the field allows.
	 */
	static IRange getRange(IDoubleUnitValueObject mksValue, int fractionalDigits) {
		return new DefaultNumberRange(roundDown(fromMks(mksValue.getMin()), fractionalDigits),
				roundDown(fromMks(mksValue.getMax()), fractionalDigits));
	}

	/**
	 * Floors rather than truncates. For example, 2.789 at 2 digits gives floor(278.9)/100 = 2.78,
	 * while -2.781 gives floor(-278.1)/100 = -2.79.
	 */
	static double roundDown(double value, int fractionalDigits) {
		double multiplier = Math.pow(10, fractionalDigits);
		return Math.floor(value * multiplier) / multiplier;
	}

	static double round(double value, int fractionalDigits) {
		double multiplier = Math.pow(10, fractionalDigits);
		// Adding 0.5 before flooring rounds halves upward. For example, 1.25 at 1 digit gives
		// floor(12.5 + 0.5)/10 = 1.3.
		return Math.floor(value * multiplier + 0.5) / multiplier;
	}

	public static double fromMks(double mksValue) {
		return UnitManager.getInstance().getUnitedValue(mksValue, UnitType.LENGTH);
	}

	public static double toMks(double uValue) {
		return UnitManager.getInstance().getMksValue(uValue, UnitType.LENGTH);
	}

	public static String getUnitString(UnitType unitType) {
		IUnitManager uMgr = UnitManager.getInstance();
		return I18N.getInstance().getString(uMgr.getUnitI18nKey(unitType));
	}

	public static int computeFractionalDigits(double resolution) {
		// The result is the number of decimals needed to show steps of the given size. For
		// example, 0.05 gives about 1.30, which is ceiled to 2; 0.5 gives 1; and a resolution of 1
		// gives 0.
		return (int) Math.ceil(-Math.log(resolution) / Math.log(10));
	}
}
