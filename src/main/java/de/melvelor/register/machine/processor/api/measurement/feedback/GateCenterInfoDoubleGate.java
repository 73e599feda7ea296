package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * {@link GateCenterInfo} with two marks used to measure.<br/>
 */
public interface GateCenterInfoDoubleGate extends GateCenterInfo {

	/**
	 * Both positions are in millimeters: the reference mark gate and the measuring mark gate.
	 */
	double getGateCenterReferenceMarkMm();

	double getGateCenterMeasuringMarkMm();

}
