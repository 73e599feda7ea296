package de.melvelor.register.machine.component.linabsenc.api;

import java.util.SortedSet;

/**
 * Abstraction of a measurement amplifying board.
 */
public interface MeasurementAmplifier {

	/**
	 * Returns the absolute amplifier index.
	 * 
	 * @return amplifier index
	 */
	public int getIndex();

	/**
	 * Determines whether the measurement amplifier is supported / configured.
	 * 
	 * @return <code>true</code> if the respective amplifier is configured otherwise <code>false</code>
	 */
	public boolean isSupported();

	/**
	 * Returns the amplifier EtherCAT Address.
	 * 
	 * @return etherCAT Address
	 */
	public int getEtherCATAddress();

	/**
	 * Returns the digital sensors attached to the amplifier sorted by their index.
	 * 
	 * @return digital sensors
	 */
	public SortedSet<DigitalSensor> getDigitalSensors();
	
	/**
	 * Retrieve digital sensor one.
	 * 
	 * @return digital sensor one
	 */
	public DigitalSensor getDigitalSensorOne();
	
	/**
	 * Retrieve digital sensor two.
	 * 
	 * @return digital sensor two
	 */
	public DigitalSensor getDigitalSensorTwo();
	
	/**
	 * Retrieve digital sensor three.
	 * 
	 * @return digital sensor three
	 */
	public DigitalSensor getDigitalSensorThree();
	
	/**
	 * Retrieve digital sensor four.
	 * 
	 * @return digital sensor four
	 */
	public DigitalSensor getDigitalSensorFour();
	
	/**
	 * Retrieve digital sensor five.
	 * 
	 * @return digital sensor five
	 */
	public DigitalSensor getDigitalSensorFive();
	
}
