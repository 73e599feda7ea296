/*
 * Keeps the single current UnitSystem and converts values between the units of a UnitType. The
 * system lives in a volatile field and is also published through a DefaultPropertyManager, whose
 * listenable tells listeners of changes. Every conversion reads the field at the time of the call.
 * Speed types go through SpeedUnitConverter and all other types through LengthUnitConverter.
 */
package de.melvelor.commons.unitsystem;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The one unit manager of the program ({@link #getInstance()}). It starts with the metric system;
 * the application sets the persisted one at start.
 */
public class UnitManager implements IUnitManager {

	private static final UnitManager INSTANCE = new UnitManager();

	private final DefaultPropertyManager<UnitSystem> unitSystemManager = new DefaultPropertyManager<UnitSystem>(
			"unitSystem", true);

	private volatile UnitSystem unitSystem = UnitSystem.METRIC;

	private UnitManager() {
		// Publishes the starting METRIC system through the property manager.
		unitSystemManager.getChangeable().change(unitSystem);
	}

	public static UnitManager getInstance() {
		return INSTANCE;
	}

	@Override
	public UnitSystem getUnitSystem() {
		return unitSystem;
	}

	@Override
	public void setUnitSystem(UnitSystem unitSystem) {
		// The field is written before the change is published, so a listener that asks
		// getUnitSystem gets the new system.
		this.unitSystem = unitSystem;
		unitSystemManager.getChangeable().change(unitSystem);
	}

	@Override
	public Listenable<UnitSystem> getUnitSystemChangedListenable() {
		return unitSystemManager.getListenable();
	}

	@Override
	public UnitId getCurrentUnitId(UnitType unitType) {
		return getUnitId(unitSystem, unitType);
	}

	@Override
	public String getUnitI18nKey(UnitType unitType) {
		return getSpecificI18nKey(unitType, getCurrentUnitId(unitType));
	}

	@Override
	public String getSpecificI18nKey(UnitType unitType, UnitId unitId) {
		// Any UnitId that is not a SpeedUnitID is cast to LengthUnitID, so another kind throws
		// ClassCastException.
		if (unitId instanceof SpeedUnitID) {
			return ((SpeedUnitID) unitId).getI18nKey();
		}
		return ((LengthUnitID) unitId).getI18nKey();
	}

	@Override
	public double getUnitedValue(double mksValue, UnitType unitType) {
		// The metric unit of the type serves as its mks unit. For example, in the INCH system 25.4
		// mm gives 25.4 * 1 / 25.4 = 1 inch.
		return getUnitedValue(mksValue, getUnitId(UnitSystem.METRIC, unitType), unitType);
	}

	@Override
	public double getMksValue(double unitedValue, UnitType unitType) {
		return getMksValue(unitedValue, getUnitId(UnitSystem.METRIC, unitType), unitType);
	}

	@Override
	public double getUnitedValue(double value, UnitId unitId, UnitType unitType) {
		return convert(value, unitId, getCurrentUnitId(unitType));
	}

	@Override
	public double getMksValue(double unitedValue, UnitId unitId, UnitType unitType) {
		return convert(unitedValue, getCurrentUnitId(unitType), unitId);
	}

	private static double convert(double value, UnitId from, UnitId to) {
		// The kind of the source unit alone picks the converter.
		if (from instanceof SpeedUnitID) {
			return SpeedUnitConverter.convert(value, (SpeedUnitID) from, (SpeedUnitID) to);
		}
		return LengthUnitConverter.convert(value, (LengthUnitID) from, (LengthUnitID) to);
	}

	/**
	 * Metric shows lengths in mm and speeds in m/min, inch shows them in inch and feet/min.
	 */
	private static UnitId getUnitId(UnitSystem unitSystem, UnitType unitType) {
		// CYLINDERLENGTH, like LENGTH, falls through to the length units.
		if (unitType == UnitType.SPEED) {
			return unitSystem == UnitSystem.INCH ? SpeedUnitID.FEET_PER_MINUTE : SpeedUnitID.M_PER_MINUTE;
		}
		return unitSystem == UnitSystem.INCH ? LengthUnitID.INCH : LengthUnitID.MM;
	}
}
