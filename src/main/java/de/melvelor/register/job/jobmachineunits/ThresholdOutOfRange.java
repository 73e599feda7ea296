package de.melvelor.register.job.jobmachineunits;

/**
 * Interface class for warnings and alarm threshold outOfRange property.
 * 
 * 
 */
public interface ThresholdOutOfRange {

	/**
	 * Returns outOfRange value from warningMm and alarmMm.
	 * 
	 * @param warningMm
	 *          the warning tolerance in mm
	 * @param alarmMm
	 *          the alarm tolerance in mm
	 * @return threshold out of range in mm.
	 */
	double getThresholdOutOfRangeMm(double warningMm, double alarmMm);
}
