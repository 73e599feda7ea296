/*
 * Write-only sync mark positions as three numbered X/Y pairs of int; unlike the array-based mark
 * set position interfaces, each coordinate is set on its own.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface SyncMarkSDOTransferObject extends SDOTransferObject {

	/** Setter  */
	public void setSetPosX1(int setPosX1);

	/** Setter  */
	public void setSetPosY1(int setPosY1);

	/** Setter  */
	public void setSetPosX2(int setPosX2);

	/** Setter  */
	public void setSetPosY2(int setPosY2);

	/** Setter  */
	public void setSetPosX3(int setPosX3);

	/** Setter  */
	public void setSetPosY3(int setPosY3);
}
