/*
 * Visitor with one callback per gate center kind, so callers handle single and double gates
 * without instanceof checks.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface GateCenterInfoVisitor {

	public void visitDoubleGate(GateCenterInfoDoubleGate doubleGate);

	public void visitSingleGate(GateCenterInfoSingleGate singleGate);

}
