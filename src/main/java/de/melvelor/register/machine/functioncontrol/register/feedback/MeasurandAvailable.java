/*
 * Adds three integer readings to MeasurandState for when data exists; MeasurandNotAvailable
 * carries gate statuses instead.
 */
package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Available measurand data.
 * 
 */
public interface MeasurandAvailable extends MeasurandState {

	public int getMeasuringMarkDeviation();

	public int getDistance();

	public int getControlError();

}
