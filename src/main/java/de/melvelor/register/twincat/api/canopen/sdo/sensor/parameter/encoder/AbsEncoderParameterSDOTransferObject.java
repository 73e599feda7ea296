/*
 * Declares one write-only int value, zeroToRefPosX, for an absolute encoder parameter transfer
 * object.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AbsEncoderParameterSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setZeroToRefPosX(int zeroToRefPosX);
}
