/*
 * Gives the reference and measuring mark gate statuses when no measurand is available.
 */
package de.melvelor.register.machine.processor.api.register.feedback;

public interface MeasurandNotAvailable extends MeasurandState {

	GateStatus getReferenceMarkGateStatus();
	GateStatus getMeasuringMarkGateStatus();
}
