/*
 * Read-only view of a gate position correction value plus a toggle bit.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

public interface IncEncDifferenceTransferObject {

	public int getGatePositionCorrectionValue();

	public boolean getNewCorrectionValueToggleBit();
}
