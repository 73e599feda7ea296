/*
 * Write-side SDO transfer object for the same three illumination values that
 * CamIlluminationInfoSDOTransferObject reads: flash selection and the brightness of two flashes.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamIlluminationSettingsSDOTransferObject extends SDOTransferObject {
	public void setFlashSelect(int flashSelect);

	public void setBrightnessFlash1(int brightnessFlash1);

	public void setBrightnessFlash2(int brightnessFlash2);
}
