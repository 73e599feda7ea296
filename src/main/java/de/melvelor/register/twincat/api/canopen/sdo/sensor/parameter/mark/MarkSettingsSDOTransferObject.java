/*
 * Declares one write-only int value, gatesUsed, for a mark settings transfer object.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setGatesUsed(int gatesUsed);
}
