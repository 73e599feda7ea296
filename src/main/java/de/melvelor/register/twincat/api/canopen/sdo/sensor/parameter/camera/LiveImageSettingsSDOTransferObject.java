/*
 * Write-only contract for live image output: two scale factors, a rotation and an image format,
 * all passed as int.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface LiveImageSettingsSDOTransferObject extends SDOTransferObject {
	/** setter */
	public void setScaleFactor0(int scaleFactor0);

	/** setter */
	public void setScaleFactor1(int scaleFactor1);

	/** setter */
	public void setRotation(int rotation);

	/** setter */
	public void setImageFormat(int imageFormat);
}
