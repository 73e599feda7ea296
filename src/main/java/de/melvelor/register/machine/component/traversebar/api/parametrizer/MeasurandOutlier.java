/*
 * Immutable value for the measurand-outlier event, compared by value on both the inherited format
 * count and the threshold.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Measurand-outlier event: a measurand deviating by more than the threshold (micrometer) is an
 * outlier, alongside the inherited format count.
 */
public class MeasurandOutlier extends DisableOnEvent {
	private final int thresholdMicrometer;

	/**
	 * The format count is the first argument here, whereas Acceleration and LowSpeed take it last.
	 */
	public MeasurandOutlier(int formatsToDisableOnEvent, int thresholdMicrometer) {
		super(formatsToDisableOnEvent);
		this.thresholdMicrometer = thresholdMicrometer;
	}

	public int getThresholdMicrometer() {
		return thresholdMicrometer;
	}

	@Override
	public String toString() {
		return "[MeasurandOutlier(thresholdMicrometer=" + thresholdMicrometer + ", formatsToDisableOnEvent="
				+ getFormatsToDisableOnEvent() + ")]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getFormatsToDisableOnEvent();
		// With formats 3 and threshold 200: 31 + 3 = 34, then 34 * 31 + 200 = 1254.
		result = prime * result + thresholdMicrometer;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MeasurandOutlier other = (MeasurandOutlier) obj;
		if (getFormatsToDisableOnEvent() != other.getFormatsToDisableOnEvent())
			return false;
		if (thresholdMicrometer != other.thresholdMicrometer)
			return false;
		return true;
	}
}
