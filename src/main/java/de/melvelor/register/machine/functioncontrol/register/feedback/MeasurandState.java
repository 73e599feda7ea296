package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * State of the measurand.
 * 
 */
public interface MeasurandState {

	/**
	 * @return Cylinder cylinder measurement is active.
	 */
	public boolean isCylinderCylinderMeasurementActive();

}
