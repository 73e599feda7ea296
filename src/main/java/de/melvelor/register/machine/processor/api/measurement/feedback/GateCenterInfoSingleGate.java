package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * {@link GateCenterInfo} with one mark used to measure.<br/>
 */
public interface GateCenterInfoSingleGate extends GateCenterInfo {

	/**
	 * Only the reference mark gate exists here; its center is in millimeters.
	 */
	double getGateCenterReferenceMarkMm();

}
