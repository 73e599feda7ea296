package de.melvelor.commons.unitsystem;

/**
 * Common type of the unit enumerations ({@link LengthUnitID}, {@link SpeedUnitID}). The constant
 * name (toString) names the unit.
 */
public interface UnitId {
}
