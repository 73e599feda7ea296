/*
 * Declares the unit-system state the HMI shows values in and the conversions around it. Each type
 * has an mks unit and a current unit picked by the unit system. The getUnitedValue and getMksValue
 * pairs convert between the two, and their three-argument forms use a given unit in place of the
 * mks one.
 */
package de.melvelor.commons.unitsystem;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Holds the unit system the HMI shows values in and converts between the mks values the program
 * keeps (the metric unit of a type: mm, m/min) and the values shown in the current unit system.
 */
public interface IUnitManager {

	/**
	 * The system that decides each type's current unit.
	 */
	UnitSystem getUnitSystem();

	/**
	 * Sets the unit system; listeners of {@link #getUnitSystemChangedListenable()} hear of it.
	 */
	void setUnitSystem(UnitSystem unitSystem);

	/**
	 * Fires the new UnitSystem after each setUnitSystem call.
	 */
	Listenable<UnitSystem> getUnitSystemChangedListenable();

	/**
	 * @return the unit a value of this type is shown in under the current unit system
	 */
	UnitId getCurrentUnitId(UnitType unitType);

	/**
	 * @return the i18n key of the unit a value of this type is shown in
	 */
	String getUnitI18nKey(UnitType unitType);

	/**
	 * @return the i18n key of the given unit
	 */
	String getSpecificI18nKey(UnitType unitType, UnitId unitId);

	/**
	 * Converts a value from the mks unit of the type to the current unit.
	 */
	double getUnitedValue(double mksValue, UnitType unitType);

	/**
	 * Converts a value from the current unit of the type to its mks unit.
	 */
	double getMksValue(double unitedValue, UnitType unitType);

	/**
	 * Converts a value given in unitId to the current unit of the type.
	 */
	double getUnitedValue(double value, UnitId unitId, UnitType unitType);

	/**
	 * Converts a value from the current unit of the type to unitId.
	 */
	double getMksValue(double unitedValue, UnitId unitId, UnitType unitType);
}
