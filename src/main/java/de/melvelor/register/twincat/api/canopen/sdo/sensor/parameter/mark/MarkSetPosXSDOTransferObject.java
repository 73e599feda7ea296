/*
 * Sets every X set position in one call from an int array; this interface does not check its
 * length or null.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkSetPosXSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setMarkSetPosX(int[] markSetPosX);
}
