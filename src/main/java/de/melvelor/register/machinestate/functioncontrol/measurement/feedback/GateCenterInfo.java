/*
 * Gate-centre data that calls back into a GateCenterInfoVisitor, so the caller learns whether it
 * is single or double gate.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface GateCenterInfo {
  void accept(GateCenterInfoVisitor visitor);
}
