/*
 * Defines two unit systems with fixed indexes; getByIndex maps a stored index back to its system.
 */
package de.melvelor.commons.unitsystem;

/**
 * The unit systems the HMI can show values in. The index is the one persisted in the application
 * settings and used by the unit combo box: 0 is metric, 1 is inch.
 */
public enum UnitSystem {
	METRIC(0),
	INCH(1);

	private final int index;

	private UnitSystem(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @throws IllegalArgumentException for an index no unit system has
	 */
	public static UnitSystem getByIndex(int index) {
		// Searches the values in order, so 1 gives INCH and 2 throws.
		for (UnitSystem unitSystem : values()) {
			if (unitSystem.index == index) {
				return unitSystem;
			}
		}
		throw new IllegalArgumentException("unknown unit system index " + index);
	}
}
