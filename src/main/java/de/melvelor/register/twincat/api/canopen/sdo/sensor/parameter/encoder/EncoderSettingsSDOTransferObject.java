/*
 * Write-only encoder settings: the two resolution values take long, and the trigger mode takes
 * int.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface EncoderSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setCounterResolution(long counterResolution);

	/** setter */
	public void setEncoderResolution(long encoderResolution);

	/** setter */
	public void setTriggerMode(int triggerMode);
}
