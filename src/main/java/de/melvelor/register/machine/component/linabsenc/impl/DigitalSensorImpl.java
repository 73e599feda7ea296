package de.melvelor.register.machine.component.linabsenc.impl;

import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;

/**
 * Implementation of a digital sensor.
 */
class DigitalSensorImpl implements DigitalSensor {

	private final int digitalSensorIndex;
	/**
	 * Used only by toString.
	 */
	private final String digitalSensorIndexAsString;
	private final int measurementAmplifierIndex;
	private final boolean supported;
	private final boolean inverse;
	private final MachineUnit machineUnit;

	/**
	 * DigitalSensor constructor.
	 * 
	 * @param digitalSensorIndex             digital sensor index
	 * @param digitalSensorIndexAsString     ditto (as string)
	 * @param measurementAmplifierIndex      measurement amplifier index
	 * @param supported                      determines whether the sensor is supported / configured
	 * @param inverse                        determines if the signal is inverted
	 * @param machineUnit                    unit (optional)
	 */
	DigitalSensorImpl(int digitalSensorIndex, String digitalSensorIndexAsString, int measurementAmplifierIndex, boolean supported, boolean inverse,
	    MachineUnit machineUnit) {

		this.digitalSensorIndex = digitalSensorIndex;
		this.digitalSensorIndexAsString = digitalSensorIndexAsString;
		this.measurementAmplifierIndex = measurementAmplifierIndex;
		this.supported = supported;
		this.inverse = inverse;
		this.machineUnit = machineUnit;

	}

	@Override
	public int getIndex() {
		return digitalSensorIndex;
	}

	@Override
	public boolean isSupported() {
		return supported;
	}
	
	@Override
	public MachineUnit getMachineUnit() {
		return machineUnit;
	}

	@Override
	public boolean isInverse() {
		return inverse;
	}

	/**
	 * Equality and hash use only the sensor index, so sensor two of one amplifier equals sensor
	 * two of any other amplifier. Keep both methods on the same fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + digitalSensorIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DigitalSensorImpl other = (DigitalSensorImpl) obj;
		if (digitalSensorIndex != other.digitalSensorIndex)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Sensor three on amplifier index 2 prints as DigitalSensorImpl[2, three].
		return DigitalSensorImpl.class.getSimpleName() + "[" + measurementAmplifierIndex + ", " + digitalSensorIndexAsString + "]";
	}

}
