package de.melvelor.register.job.jobmachineunits;

/**
 * ThresholdOutOfRange representing the out of range between an warning and an alarm Threshold. The
 * mean value of both thresholds is determined.
 * 
 */
class BetweenWarningAndAlarmThresholdOutOfRange implements ThresholdOutOfRange {

   private double thresholdOutOfRangeMicrometer = 0.0;

   /**
    * @see ThresholdOutOfRange#getThresholdOutOfRangeMm(double, double)
    */
   @Override
   public double getThresholdOutOfRangeMm(double warningThresholdMm, double alarmThresholdMm) {

      // This is the arithmetic mean, so argument order does not matter. Warning 0.2 and alarm 0.4
      // give 0.3.
      double meanBetweenThresholds = (warningThresholdMm + alarmThresholdMm) / 2;
      thresholdOutOfRangeMicrometer = meanBetweenThresholds;
      return thresholdOutOfRangeMicrometer;
   }

}
