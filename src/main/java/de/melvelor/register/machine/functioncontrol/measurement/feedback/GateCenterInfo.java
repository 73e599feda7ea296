/*
 * Gate center data, read by double dispatch through a GateCenterInfoVisitor.
 */
package de.melvelor.register.machine.functioncontrol.measurement.feedback;

public interface GateCenterInfo {

	void accept(GateCenterInfoVisitor visitor);

}
