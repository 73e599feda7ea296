package de.melvelor.register.presentation.common.component.i18nconvertes;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.INumberRange;

/**
 * Integer variant of the unit converter: values are converted as doubles and then cut back to
 * whole numbers.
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
		// intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. A round trip
		// through getUnitedValue and getMksValue can therefore drift from the starting value.
		return (Double.valueOf(unitedValue)).intValue();
	}

	@Override
	public Integer getMksValue(Integer value) {
		double mksValue = unitManager.getMksValue(value, unitId, unitType);
		return (Double.valueOf(mksValue)).intValue();
	}
}
