package de.melvelor.register.job.jobmachineunits;

/**
 * ThresholdOutOfRange using the alarm threshold as the out of range threshold.
 * 
 */
class AlarmThresholdOutOfRange implements ThresholdOutOfRange {

   private double thresholdOutOfRangeMicrometer = 0.0;

   /**
    * @see ThresholdOutOfRange#getThresholdOutOfRangeMm(double, double)
    */
   @Override
   public double getThresholdOutOfRangeMm(double warningThresholdMm, double alarmThresholdMm) {

      // The warning threshold is ignored. With warning 0.1 and alarm 0.3 the result is 0.3, in the
      // same unit as passed.
      thresholdOutOfRangeMicrometer = alarmThresholdMm;
      return thresholdOutOfRangeMicrometer;
   }

}
