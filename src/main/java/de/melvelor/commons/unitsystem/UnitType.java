package de.melvelor.commons.unitsystem;

/**
 * The kinds of quantity the {@link IUnitManager} converts. The unit system decides which unit a
 * type is shown in.
 */
public enum UnitType {
	/** Lengths and positions: mm (metric) or inch. */
	LENGTH,
	/** Web speeds: m/min (metric) or feet/min (inch). */
	SPEED,
	/** Lengths on the cylinder circumference, shown in the same units as {@link #LENGTH}. */
	CYLINDERLENGTH
}
