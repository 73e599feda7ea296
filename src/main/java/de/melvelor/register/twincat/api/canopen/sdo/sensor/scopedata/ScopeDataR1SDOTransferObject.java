/*
 * Read-only transfer object that returns the ScopeDataR1 content as a raw byte array.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeDataR1SDOTransferObject extends SDOTransferObject {
	/** Getter */
	public byte[] getScopeDataR1();
}
