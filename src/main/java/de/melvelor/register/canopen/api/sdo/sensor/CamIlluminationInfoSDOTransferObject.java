/*
 * Read-only SDO transfer object reporting the flash selection and the brightness of two flashes,
 * all as ints.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CamIlluminationInfoSDOTransferObject extends SDOTransferObject {
	public int getFlashSelect();

	public int getBrightnessFlash1();

	public int getBrightnessFlash2();
}
