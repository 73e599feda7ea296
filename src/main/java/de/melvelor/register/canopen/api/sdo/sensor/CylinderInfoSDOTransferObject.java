/*
 * Read-only SDO transfer object giving two int values: encoder zero to zero and the register print
 * position.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CylinderInfoSDOTransferObject extends SDOTransferObject {
	public int getEncZeroToZero();

	public int getRegisterPrintPosition();
}
