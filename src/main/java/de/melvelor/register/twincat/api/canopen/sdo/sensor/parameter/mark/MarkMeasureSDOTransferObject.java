/*
 * Write-only mark measurement settings: a measuring method, three numbered mark selections and a
 * mark centre, each an int.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkMeasureSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setMeasuringMethod(int measuringMethod);

	/** setter */
	public void setMarkSelect1(int markSelect1);

	/** setter */
	public void setMarkSelect2(int markSelect2);

	/** setter */
	public void setMarkSelect3(int markSelect3);

	/** setter */
	public void setMarkCenter(int markCenter);
}
