/*
 * Gate geometry in millimetres: gate size along Y, distance from zero position to the first mark,
 * and single or double gate-centre data.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface GateInfo {

  double getGateSizeYMm();

  double getDistanceZeroPosToFirstMarkMm();

  GateCenterInfo getGateCenterInfo();

}
