/*
 * Write-only absolute encoder settings: type and resolution are int, and the zero value is long.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AbsEncoderSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setType(int type);

	/** setter */
	public void setResolution(int resolution);

	/** setter */
	public void setZero(long zero);
}
