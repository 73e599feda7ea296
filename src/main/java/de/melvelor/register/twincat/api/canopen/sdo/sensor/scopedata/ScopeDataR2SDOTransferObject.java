/*
 * Read-only transfer object that returns the ScopeDataR2 content as a raw byte array.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataR2SDOTransferObject extends SDOTransferObject {
	/** Getter */
	public byte[] getScopeDataR2();
}
