package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * Interface representing all required information when the measurand is
 * available.
 */
public interface MeasurandAvailable extends MeasurandState {
	
	/**
	 * Get the current distance (scan distance - program length).
	 * 
	 * @return the current distance.
	 */
	int getDistance();

	/**
	 * Get the current controller-error.
	 * 
	 * @return the current controller-error.
	 */
	int getControlError();

	/**
	 * Get the current measuring mark deviation (scan distance from optical center
	 * of the scanner).
	 * 
	 * @return the current measuring mark deviation.
	 */
	int getMeasuringMarkDeviation();
}
