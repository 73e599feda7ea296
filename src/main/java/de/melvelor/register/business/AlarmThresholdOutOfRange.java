package de.melvelor.register.business;

public class AlarmThresholdOutOfRange implements ThresholdOutOfRange {

    private double thresholdOutOfRangeMicrometer = 0.0;


    /**
     * Constructor
     */
    public AlarmThresholdOutOfRange() {

    }

    /**
     * @param warningThreshold warning threshold in micrometers
     * @param alarmThreshold	alarm threshold in micrometers
     */
    @Override
    public double getThresholdOutOfRangeMm(double warningThreshold, double alarmThreshold) {
        // The warning threshold is ignored; alarm 40 gives 40. The field keeps only the latest
        // result.
        thresholdOutOfRangeMicrometer = alarmThreshold;
        return thresholdOutOfRangeMicrometer;
    }

}
