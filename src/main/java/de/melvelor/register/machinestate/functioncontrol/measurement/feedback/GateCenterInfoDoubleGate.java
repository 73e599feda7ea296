/*
 * Gate-centre data for a double gate, giving centres for both the reference mark and the measuring
 * mark in millimetres.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface GateCenterInfoDoubleGate extends GateCenterInfo {

  double getGateCenterReferenceMarkMm();
  
  double getGateCenterMeasuringMarkMm();

}
