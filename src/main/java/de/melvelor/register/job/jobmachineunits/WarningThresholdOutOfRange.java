/*
 * Picks the warning tolerance as the out-of-range threshold and ignores the alarm value.
 */
package de.melvelor.register.job.jobmachineunits;

/**
 * Class for warnings threshold property.
 * 
 * 
 */
public class WarningThresholdOutOfRange implements ThresholdOutOfRange {

	private double thresholdOutOfRangeMicrometer = 0.0;

	@Override
	public double getThresholdOutOfRangeMm(double warningThresholdMm, double alarmThresholdMm) {
		// The last value returned is kept in the field.
		thresholdOutOfRangeMicrometer = warningThresholdMm;
		return thresholdOutOfRangeMicrometer;
	}
}
