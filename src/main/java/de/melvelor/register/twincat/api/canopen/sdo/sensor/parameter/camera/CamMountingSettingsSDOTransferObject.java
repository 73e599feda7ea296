/*
 * Declares a single write-only value, an int rotation, for a camera mounting transfer object.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamMountingSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setRotation(int rotation);
}
