package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

/**
 * The sensor reports absolute scope scaling values.<br>
 * The internal logic stores a base range that corresponds to BASE_RANGE_PERCENT.<br>
 * However, the current scaling is defined by BASE_RANGE_PERCENT + the 2 percentages for Min and Max.<br>
 */
class ScopeScalingCalculator {
	static final Range<Integer> BASE_RANGE_PERCENT = new RangeImpl<>(0, 100);

	private int baseMin;
	private int baseMax;
	private int difference;

	private int minPercent;
	private int maxPercent;

	private int currentMin;
	private int currentMax;

	/**
	 * Setting new base values resets both percentages to zero. Until setMinPercent or
	 * setMaxPercent is called again, the current range equals the base range.
	 */
	synchronized void setScopeScalingBaseValues(int min, int max) {
		// first store base values
		baseMin = min;
		minPercent = 0;
		baseMax = max;
		maxPercent = 0;

		// pre-store difference between base values (this is a base unit for percentage)
		difference = baseMax - baseMin;

		// now calculate current min and max from the base and the 2 percentages
		calculateMinValue();
		calculateMaxValue();
	}

	private synchronized void calculateMinValue() {
		// Raises min by a share of the base span, truncated toward zero. Example: base 200..1000
		// gives difference 800; minPercent 10 gives 200 + 8000 / 100 = 280.
		currentMin = baseMin + ((difference * minPercent) / 100);
	}

	synchronized int getMinValue() {
		return currentMin;
	}

	synchronized int getMinPercent() {
		return minPercent;
	}

	synchronized void setMinPercent(int minPercent) {
		this.minPercent = minPercent;
		// we calculate the min value upon percent change
		calculateMinValue();
	}

	private synchronized void calculateMaxValue() {
		// Lowers max by a share of the base span. Example: base 200..1000 with maxPercent 25 gives
		// 1000 - 20000 / 100 = 800. Min and max use the same base difference, so each percentage
		// is independent of the other.
		currentMax = baseMax - ((difference * maxPercent) / 100);
	}

	synchronized int getMaxValue() {
		return currentMax;
	}

	synchronized int getMaxPercent() {
		return maxPercent;
	}

	synchronized void setMaxPercent(int maxPercent) {
		this.maxPercent = maxPercent;
		// we calculate the max value upon percent change
		calculateMaxValue();
	}

}
