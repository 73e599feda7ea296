/*
 * Static helpers for editing lengths: converting between MKS and the configured display unit,
 * building display-unit ranges from MKS min and max values, and rounding to a number of decimal
 * places.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.IRange;
import de.melvelor.commons.i18n.I18N;

class RangeHelper {

    static IRange getRange(IDoubleUnitValueObject mksValue) {
        return new DefaultNumberRange(fromMks(mksValue.getMin()), fromMks(mksValue.getMax()));
    }
    
    static IRange getRange(IDoubleUnitValueObject mksValue, int fractionalDigits) {
        // Both bounds are truncated downward to the given number of decimals after conversion.
        return new DefaultNumberRange(roundDown(fromMks(mksValue.getMin()), fractionalDigits), roundDown(fromMks(mksValue.getMax()), fractionalDigits));
    }
    
    static double roundDown(double value, int fractionalDigits) {
        double pow = Math.pow(10, fractionalDigits);
        // Rounds toward negative infinity. Example: 2.3456 with 2 digits gives floor(234.56) =
        // 234, so 2.34, while -2.345 gives -2.35.
        return Math.floor(value * pow) / pow;
    }
    
    static double round(double value, int fractionalDigits) {
        double pow = Math.pow(10, fractionalDigits);
        // Half-up rounding: 2.345 with 2 digits gives floor(234.5 + 0.5) = 235, so 2.35.
        return Math.floor(value * pow + 0.5) / pow; // not exactly, but good enough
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
        // Computes ceil(-log10(resolution)). Example: 0.01 gives 2, 0.05 gives ceil(1.30) = 2, 1
        // gives 0, and 10 gives -1.
        return (int)Math.ceil(-Math.log(resolution) / Math.log(10));
    }
    
}
