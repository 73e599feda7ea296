/*
 * Gate-centre data for a single gate, holding only the reference mark centre in millimetres.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface GateCenterInfoSingleGate extends GateCenterInfo {

  double getGateCenterReferenceMarkMm();

}
