/*
 * Describes the cam illumination settings record to SDOImpl. The name, the number 0x8070, the
 * transfer object class and three true flags go to the super call, and three elements are then
 * registered.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Same layout as SensorCamIlluminationInfoSDO, but under 0x8070; editing one class does not change
 * the other.
 */
public class SensorCamIlluminationSettingsSDO extends SDOImpl {

	private SDOType flashSelect;
	private SDOType brightnessFlash1;
	private SDOType brightnessFlash2;
	
	public SensorCamIlluminationSettingsSDO() {
		super("cam_illumination_settings", 0x8070, CamIlluminationSettingsSDOTransferObject.class, true, true, true);
		
		// Offsets step by the 2-byte UInt size (0, 2, 4), for 6 bytes in total.
		flashSelect = new SDOType("flash_select", 1, 2, 0, UInt.class);
		// brightness_flash_1 and brightness_flash_2 each hold unsigned values from 0 to 65535.
		brightnessFlash1 = new SDOType("brightness_flash_1", 2, 2, 2, UInt.class);
		brightnessFlash2 = new SDOType("brightness_flash_2", 3, 2, 4, UInt.class);
		
		// Registration follows number order 1, 2, 3, matching the offsets.
		this.addSDOElement(flashSelect);
		this.addSDOElement(brightnessFlash1);
		this.addSDOElement(brightnessFlash2);
	}

}
