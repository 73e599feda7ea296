/*
 * Holds a mutable double value with its unit key, bounds and decimal places. The shorter
 * constructors chain to the full one, filling in open bounds and -1 decimal places.
 */
package de.melvelor.commons.unit;

/**
 * Plain {@link IDoubleUnitValueObject}. Without bounds the range is unlimited.
 */
public class DoubleUnitValueObject implements IDoubleUnitValueObject {

	private double value;
	private final String unitKey;
	private final double min;
	private final double max;
	private final byte decimalPoints;

	/**
	 * Passes an empty unit key and so also gets the unlimited bounds of the two-argument
	 * constructor.
	 */
	public DoubleUnitValueObject(double value) {
		this(value, "");
	}

	public DoubleUnitValueObject(double value, String unitKey) {
		this(value, unitKey, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	public DoubleUnitValueObject(double value, String unitKey, double min, double max) {
		this(value, unitKey, min, max, (byte) -1);
	}

	/**
	 * @param decimalPoints the number of decimal places the value is meant to have
	 */
	public DoubleUnitValueObject(double value, String unitKey, double min, double max, byte decimalPoints) {
		this.value = value;
		this.unitKey = unitKey;
		this.min = min;
		this.max = max;
		this.decimalPoints = decimalPoints;
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public void setValue(double value) {
		// The value is stored as given; min and max are not checked here.
		this.value = value;
	}

	@Override
	public double getMin() {
		return min;
	}

	@Override
	public double getMax() {
		return max;
	}

	@Override
	public String getUnitKey() {
		return unitKey;
	}
}
