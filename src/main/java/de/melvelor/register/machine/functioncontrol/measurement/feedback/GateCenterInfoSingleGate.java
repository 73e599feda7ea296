/*
 * Gate center for a single gate, holding only the reference mark position.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface GateCenterInfoSingleGate extends GateCenterInfo {

	double getGateCenterReferenceMarkMm();

}
