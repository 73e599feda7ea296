/*
 * Gives access to two mark center gates, a fix one and a sequential one, plus a listenable Boolean
 * enabled flag.
 */
package de.melvelor.register.measurementnetwork;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;

public interface MarkCenterGates {
	public MarkCenterGate getFixMarkCenterGate();
	public MarkCenterGate getSequentialMarkCenterGate();
	public Listenable<Boolean> getEnabledListenable();
}
