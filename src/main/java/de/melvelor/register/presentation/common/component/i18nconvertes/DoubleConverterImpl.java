/*
 * Converts Double values between the internal representation and the unit picked by a fixed unit
 * id and unit type. Every conversion is delegated to one unit manager that all instances share.
 * The default range converts both bounds exactly as single values are converted.
 */
package de.melvelor.register.presentation.common.component.i18nconvertes;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.INumberRange;

public class DoubleConverterImpl implements I18nConverter<Double> {

	private static IUnitManager unitManager = UnitManager.getInstance();
	private final UnitType unitType;
	private final UnitId unitId;
	
	public DoubleConverterImpl(UnitType unitType, UnitId unitId) {
		this.unitType = unitType;
		this.unitId = unitId;
	}

	@Override
	public INumberRange getDefaultNumberRange(double min, double max) {
		// Both bounds go through getUnitedValue, so the range is in the same unit as the values
		// this converter returns. Min and max keep their order.
		return new DefaultNumberRange(unitManager.getUnitedValue(min, unitId, unitType), unitManager.getUnitedValue(max, unitId, unitType));
	}

	@Override
	public Double getUnitedValue(Double value) {
		return unitManager.getUnitedValue(value, unitId, unitType);
	}

	@Override
	public Double getMksValue(Double value) {
		return unitManager.getMksValue(value, unitId, unitType);
	}
}
