package de.melvelor.register.machine.component.linabsenc.api;

import de.melvelor.register.machine.api.units.MachineUnit;

/**
 * Abstraction of a digital sensor attached to a linear absolute sensor
 * measurement amplifier.
 */
public interface DigitalSensor {

	/**
	 * Retrieve the digital sensor index.
	 * 
	 * @return digital sensor index 1..n
	 */
	public int getIndex();

	/**
	 * Determines whether the digital sensor is supported / configured.
	 * 
	 * @return <code>true</code> if the respective digital sensor is configured otherwise <code>false</code>
	 */
	public boolean isSupported();
	
	/**
	 * Retrieve underlying machine unit.
	 * 
	 * @return machine unit
	 */
	public MachineUnit getMachineUnit();

	/**
	 * Determines if the digital sensor signal is handled as 'inverse'. So a
	 * zero signal is true.
	 * 
	 * @return <code>true</code> if the digital sensor signal is to be used
	 *         inverse.
	 */
	public boolean isInverse();

}
