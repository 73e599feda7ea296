package de.melvelor.register.presentation.common.component.i18nconvertes;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.INumberRange;

/**
 * Integer variant of the unit converter: values are converted as doubles and then rounded to
 * the nearest whole number.
 */
public class IntegerConverterImpl implements I18nConverter<Integer> {

	private static IUnitManager unitManager = UnitManager.getInstance();
	private final UnitType unitType;
	private final UnitId unitId;
	
	public IntegerConverterImpl(UnitType unitType, UnitId unitId) {
		this.unitType = unitType;
		this.unitId = unitId;
	}

	@Override
	public INumberRange getDefaultNumberRange(double min, double max) {
		return new DefaultNumberRange(unitManager.getUnitedValue(min, unitId, unitType), unitManager.getUnitedValue(max, unitId, unitType));
	}

	@Override
	public Integer getUnitedValue(Integer value) {
		double unitedValue = unitManager.getUnitedValue(value, unitId, unitType);
		// Math.round rounds to the nearest whole number, so 2.9 becomes 3 and -2.9 becomes -3,
		// which keeps a round trip through getUnitedValue and getMksValue close to the starting value.
		return (int) Math.round(unitedValue);
	}

	@Override
	public Integer getMksValue(Integer value) {
		double mksValue = unitManager.getMksValue(value, unitId, unitType);
		return (int) Math.round(mksValue);
	}
}
