/*
 * Write-only SDO transfer object that sets a markfield's zero-to-reference position and gate size,
 * each in X and Y, as ints.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkfieldSDOTransferObject extends SDOTransferObject {
	public void setZeroToRefPosX(int zeroToRefPosX);

	public void setZeroToRefPosY(int zeroToRefPosY);

	public void setGateSizeX(int gateSizeX);

	public void setGateSizeY(int gateSizeY);
}
