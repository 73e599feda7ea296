package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import java.util.HashSet;
import java.util.Set;

/**
 * For sensors we do not only have a fixed number of sensor measuring methods but the available number of measuring
 * methods also depends on the sensor's configuration. This class lists the measuring methods which are valid for sensor
 * configurations.
 */
public class ValidMeasuringMethods {

	private Set<SensorMeasuringMethod> validMeasuringMethods = new HashSet<SensorMeasuringMethod>();

	/**
	 * @param sensorConfiguration
	 * 			The current configuration of the sensor
	 * @param availableMeasuringMethods
	 * 			Measuring methods that are principal available for the sensor.
	 */
	public ValidMeasuringMethods(SensorConfiguration sensorConfiguration,
			Set<SensorMeasuringMethod> availableMeasuringMethods) {
		this.validMeasuringMethods = availableMeasuringMethods;
		// check if the configuration is valid for WEB_WEB_2
		if (this.validMeasuringMethods.contains(SensorMeasuringMethod.WEB_WEB_2)) {
			if (sensorConfiguration
					.getMaxNumberOfMeasurableMarks() == SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY) {
				this.validMeasuringMethods.remove(SensorMeasuringMethod.WEB_WEB_2);
			} else if (sensorConfiguration
					.getSignalSourceChannelOne() instanceof SensorConfiguration.NoSignalSource) {
				this.validMeasuringMethods.remove(SensorMeasuringMethod.WEB_WEB_2);
			} else if (sensorConfiguration
					.getSignalSourceChannelTwo() instanceof SensorConfiguration.NoSignalSource) {
				this.validMeasuringMethods.remove(SensorMeasuringMethod.WEB_WEB_2);
			}
		}
	}

	/**
	 * Returns the same set that was handed to the constructor, with WEB_WEB_2 possibly removed.
	 */
	public Set<SensorMeasuringMethod> getValidMeasurementMethods() {
		return this.validMeasuringMethods;
	}
}
