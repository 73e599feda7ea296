package de.melvelor.register.business;

/**
 * Strategy that derives the out-of-range threshold in mm from the warning and alarm thresholds.
 */
public interface ThresholdOutOfRange {

	/**
	 * Liefert den Schwellwert für das Überschreiten des Warnungsschwellwertes
	 * @param warningThresholdMm Warnungsschwellwert 
	 * @param alarmThresholdMm Alarmschwellwert 
	 * @return der Schwellwert für das Überschreiten des Warnungsschwellwertes
	 */
	public abstract double getThresholdOutOfRangeMm(double warningThresholdMm, double alarmThresholdMm);

}
