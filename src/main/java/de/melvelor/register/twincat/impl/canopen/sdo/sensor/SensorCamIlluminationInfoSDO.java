/*
 * Describes the cam illumination info record to SDOImpl under 0x9070. The super call gives the
 * name, the transfer object class and three flags, and three UInt elements are then registered in
 * number order.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Same 6-byte layout as SensorCamIlluminationSettingsSDO, but under 0x9070 and with the fifth
 * constructor flag false.
 */
public class SensorCamIlluminationInfoSDO extends SDOImpl {

	private SDOType flashSelect;
	private SDOType brightnessFlash1;
	private SDOType brightnessFlash2;
	
	public SensorCamIlluminationInfoSDO() {
		super("cam_illumination_info", 0x9070, CamIlluminationInfoSDOTransferObject.class, true, false, true);
		
		// Three 2-byte UInt fields at offsets 0, 2 and 4; resizing one shifts every later offset.
		flashSelect = new SDOType("flash_select", 1, 2, 0, UInt.class);
		// Each brightness field sits right after the one before it: flash_select ends at byte 2
		// and brightness_flash_1 at byte 4.
		brightnessFlash1 = new SDOType("brightness_flash_1", 2, 2, 2, UInt.class);
		brightnessFlash2 = new SDOType("brightness_flash_2", 3, 2, 4, UInt.class);
		
		// Each value is an unsigned 2-byte UInt, from 0 to 65535, and the elements are added in
		// the same order as their numbers.
		this.addSDOElement(flashSelect);
		this.addSDOElement(brightnessFlash1);
		this.addSDOElement(brightnessFlash2);
	}

}
