package de.melvelor.register.persistence.sensor;

/**
 * Timing values read from the sensor configuration file.
 */
public interface SensorConfigurationParameter {

	/**
	 * @return Gets the cycle time for update senstor pos parameter settings
	 */
	long getSensorCylinderPosSettingsCycleTimeMs();

	/**
	 * @return the timeout for UnevenGearRatioCorrection Command 
	 */
	int getUnevenGearRatioCorrectionTimeoutMs();
}
