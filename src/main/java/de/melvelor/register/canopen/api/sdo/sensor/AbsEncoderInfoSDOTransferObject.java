/*
 * Read-only SDO transfer object with absolute encoder values: absolute position and zero as long,
 * and position and zero-to-reference X as int.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AbsEncoderInfoSDOTransferObject extends SDOTransferObject {
	public long getAbsPosition();

	public long getZero();

	public int getPosition();

	public int getZeroToRefPosX();
}
