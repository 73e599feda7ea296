package de.melvelor.register.business;

public class WarningThresholdOutOfRange implements ThresholdOutOfRange {

	private double thresholdOutOfRangeMicrometer = 0.0d;
	
	
	/**
	 * Setzt den Schwellwert für das Überschreiten des Warnungsschwellwertes auf den Warnungsschwellwert
	 * @param warningThresholdMm Warnungsschwellwert 
	 * @param alarmThresholdMm Alarmschwellwert 
	 * @return der Schwellwert für das Überschreiten des Warnungsschwellwertes
	 */
	@Override
	public double getThresholdOutOfRangeMm(double warningThresholdMm, double alarmThresholdMm) {
		// The alarm threshold is ignored, so the result always equals the warning threshold.
		// Example: warning 0.2, alarm 0.5 gives 0.2.
		thresholdOutOfRangeMicrometer = warningThresholdMm ;
				
		return thresholdOutOfRangeMicrometer;
	}

}
