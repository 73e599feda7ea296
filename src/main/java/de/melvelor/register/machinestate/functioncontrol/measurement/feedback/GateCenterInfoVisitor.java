/*
 * Visitor with one callback per gate kind, so callers handle single and double gates without type
 * checks.
 */
package de.melvelor.register.machinestate.functioncontrol.measurement.feedback;

public interface GateCenterInfoVisitor {

  void visitDoubleGate(GateCenterInfoDoubleGate gate);

  void visitSingleGate(GateCenterInfoSingleGate singleGate);

}
