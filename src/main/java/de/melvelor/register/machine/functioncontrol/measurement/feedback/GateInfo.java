/*
 * Gate geometry: Y size, distance from the zero position to the first mark, and center info.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface GateInfo {

	double getGateSizeYMm();

	double getDistanceZeroPosToFirstMarkMm();

	GateCenterInfo getGateCenterInfo();

}
