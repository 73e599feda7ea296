/*
 * Read-only transfer object that returns the ScopeDataB2 content as a raw byte array.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataB2SDOTransferObject extends SDOTransferObject {
	/** Getter */
	public byte[] getScopeDataB2();
}
