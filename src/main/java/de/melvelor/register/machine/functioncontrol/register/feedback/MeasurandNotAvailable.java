package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Measurand state when data is not available.
 * 
 */
public interface MeasurandNotAvailable extends MeasurandState {

	/**
	 * The measuring mark and the reference mark each have their own gate status.
	 */
	public GateStatus getMeasuringMarkGateStatus();

	public GateStatus getReferenceMarkGateStatus();

}
