/*
 * Gate centers for two gates, measuring mark and reference mark, in millimetres.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface GateCenterInfoDoubleGate extends GateCenterInfo {

	double getGateCenterMeasuringMarkMm();

	double getGateCenterReferenceMarkMm();

}
