/*
 * Holds one amplifier's index, support flag and EtherCAT address, and its five digital sensors
 * both as named fields and as a set ordered by sensor index. All values are fixed in the
 * constructor, and the getters return the stored objects, including the live sorted set.
 */
package de.melvelor.register.machine.component.linabsenc.impl;

import de.melvelor.register.machine.component.linabsenc.api.DigitalSensor;
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifier;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Implementation of a measurement amplifier.
 */
class MeasurementAmplifierImpl implements MeasurementAmplifier {

	private final int index;
	private final boolean supported;
	private final int etherCATAddress;
	private final SortedSet<DigitalSensor> digitalSensors;
	private final DigitalSensor digitalSensorOne;
	private final DigitalSensor digitalSensorTwo;
	private final DigitalSensor digitalSensorThree;
	private final DigitalSensor digitalSensorFour;
	private final DigitalSensor digitalSensorFive;

	/**
	 * Sorts ascending by getIndex and never answers 0, so sensors sharing an index all stay in the
	 * set; with the plug-in's indexes 1 to 5 the set iterates from one to five.
	 */
	private final Comparator<DigitalSensor> comparator = new Comparator<DigitalSensor>() {
		@Override
		public int compare(DigitalSensor digitalSensor, DigitalSensor otherDigitalSensor) {
			return (digitalSensor.getIndex() < otherDigitalSensor.getIndex() ? -1 : 1);
		}
	};

	MeasurementAmplifierImpl(int index, boolean supported, int etherCATAddress, DigitalSensor digitalSensorOne, DigitalSensor digitalSensorTwo,
	    DigitalSensor digitalSensorThree, DigitalSensor digitalSensorFour, DigitalSensor digitalSensorFive) {

		this.index = index;
		this.supported = supported;
		this.etherCATAddress = etherCATAddress;
		this.digitalSensorOne = digitalSensorOne;
		this.digitalSensorTwo = digitalSensorTwo;
		this.digitalSensorThree = digitalSensorThree;
		this.digitalSensorFour = digitalSensorFour;
		this.digitalSensorFive = digitalSensorFive;

		// The comparator field is initialized before the constructor body runs, so it is ready
		// here. Passing a null sensor makes the comparator throw a NullPointerException.
		this.digitalSensors = new TreeSet<>(comparator);
		this.digitalSensors.add(digitalSensorOne);
		this.digitalSensors.add(digitalSensorTwo);
		this.digitalSensors.add(digitalSensorThree);
		this.digitalSensors.add(digitalSensorFour);
		this.digitalSensors.add(digitalSensorFive);

	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public boolean isSupported() {
		return supported;
	}
	
	@Override
	public int getEtherCATAddress() {
		return etherCATAddress;
	}

	@Override
	public SortedSet<DigitalSensor> getDigitalSensors() {
		// Returns the internal set itself, so changes made by a caller alter what this amplifier
		// reports afterwards.
		return digitalSensors;
	}

	@Override
	public DigitalSensor getDigitalSensorOne() {
		return digitalSensorOne;
	}

	@Override
	public DigitalSensor getDigitalSensorTwo() {
		return digitalSensorTwo;
	}

	@Override
	public DigitalSensor getDigitalSensorThree() {
		return digitalSensorThree;
	}

	@Override
	public DigitalSensor getDigitalSensorFour() {
		return digitalSensorFour;
	}

	@Override
	public DigitalSensor getDigitalSensorFive() {
		return digitalSensorFive;
	}

	@Override
	public String toString() {
		return MeasurementAmplifierImpl.class.getSimpleName() + "[" + index + "]";
	}

}
