/*
 * Holds an immutable int value with its bounds and unit key; all fields are final and, unlike the
 * double variant, there is no setter.
 */
package de.melvelor.commons.unit;

/**
 * Plain {@link IIntUnitValueObject}. Unlike {@link DoubleUnitValueObject} it takes the bounds
 * before the unit.
 */
public class IntUnitValueObject implements IIntUnitValueObject {

	private final int value;
	private final int min;
	private final int max;
	private final String unitKey;

	/**
	 * The arguments keep the order value, min, max, unit key, and nothing checks that the value
	 * lies between the bounds.
	 */
	public IntUnitValueObject(int value, int min, int max, String unitKey) {
		this.value = value;
		this.min = min;
		this.max = max;
		this.unitKey = unitKey;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public int getMin() {
		return min;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public String getUnitKey() {
		return unitKey;
	}
}
