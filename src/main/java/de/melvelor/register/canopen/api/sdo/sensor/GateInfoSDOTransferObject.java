/*
 * Read-only SDO transfer object for gate data: Y gate size and zero-to-reference Y position as
 * ints, plus three Y gate center positions marked deprecated.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface GateInfoSDOTransferObject extends SDOTransferObject {
	public int getGateSizeY();

	public int getZeroToRefPosY();

	@Deprecated
	public int getGateCenterPosY1();

	@Deprecated
	public int getGateCenterPosY2();

	@Deprecated
	public int getGateCenterPosY3();
}
