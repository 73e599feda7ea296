package de.melvelor.register.business;

public class BetweenWarningAndAlarmThresholdOutOfRange implements ThresholdOutOfRange {

    private double thresholdOutOfRangeMicrometer = 0.0;

    
    /**
     * Constructor
     */
    public BetweenWarningAndAlarmThresholdOutOfRange() {
 
    }
    
    /**
     * compute the 50% threshold value between warning and alarm threshold
     * 
     * @param warningThreshold warning threshold in micrometers
     * @param alarmThreshold	alarm threshold in micrometers
     */
    @Override
    public double getThresholdOutOfRangeMm(double warningThreshold, double alarmThreshold) {
        // Midpoint of both thresholds, e.g. warning 20 and alarm 40 give 30. The field keeps only
        // the latest result.
        thresholdOutOfRangeMicrometer = (warningThreshold + alarmThreshold) / 2.0;
        return thresholdOutOfRangeMicrometer;
    }

}
