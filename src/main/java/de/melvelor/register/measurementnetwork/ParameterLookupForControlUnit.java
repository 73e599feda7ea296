package de.melvelor.register.measurementnetwork;

import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * Answers for the control unit of one closed unit, from
 * CompleteMeasurementNetwork.getParameterLookupForControlUnit.
 */
public interface ParameterLookupForControlUnit {
	int getControlUnitIndex();
	/**
	 * Automatic measuring method is when partial mark field is based on from amr, otherwise manual. Fix measuring method depends in fact on the sensors measuring method, which can also only be manual or auto within this solution! So controlunit should behave like a sensor but leave the measuring to the inline sensor itself
	 * 
	 * @return
	 */
	MeasuringMethod getMeasuringMethod();
}
