/*
 * Read-only view of one sensor: its index and PLC index, print unit, identification, mark limit,
 * configuration, variant, valid measuring methods and master sensor for gate following, plus
 * access to its commands and feedback.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import java.util.Set;

public interface Sensor {

	/**
	 * getIdentification maps ONE and TWO to 1 and 2, unlike ordinal, which gives 0 and 1.
	 */
	enum SensorIdentification {
		ONE(1), TWO(2);
		private final int identification;
		private SensorIdentification(int identification) {
			this.identification = identification;
		}
		public int getIdentification() {
			return identification;
		}
	}

	int getIndex();

	short getPlcIndex();
	
	int getMountedAtPrintUnitIndex();
	
	SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks();
	
	SensorIdentification getSensorIdentification();

	SensorConfiguration getConfiguration();

	Variant getVariant();

	Set<SensorMeasuringMethod> getValidMeasuringMethods();

	Sensor getMasterSensorForGateFollowing();

	SensorCommands getCommands();
	
	SensorFeedback getFeedback();

}
