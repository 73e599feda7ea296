/*
 * Defines an object of three 16-bit unsigned (UInt) elements, created in the constructor and added
 * to the SDOImpl base in ascending order of their second argument. Its elements match
 * SensorCamIlluminationInfoSDO one for one. Only the number and the fifth constructor argument,
 * which is true here, differ.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorCamIlluminationSettingsSDO extends SDOImpl {

	private SDOElementImpl flashSelect;
	private SDOElementImpl brightnessFlash1;
	private SDOElementImpl brightnessFlash2;
	
	public SensorCamIlluminationSettingsSDO() {
		super("cam_illumination_settings", 0x8070, CamIlluminationSettingsSDOTransferObject.class, true, true, true);
		
		// The offsets 0, 2 and 4 follow from the 2-byte width of each UInt. If one width changes,
		// every offset after it has to be moved by hand.
		flashSelect = new SDOElementImpl("flash_select", (short)1, (short)2, 0, UInt.class);
		brightnessFlash1 = new SDOElementImpl("brightness_flash_1", (short)2, (short)2, 2, UInt.class);
		brightnessFlash2 = new SDOElementImpl("brightness_flash_2", (short)3, (short)2, 4, UInt.class);
		
		this.addSDOElement(flashSelect);
		this.addSDOElement(brightnessFlash1);
		this.addSDOElement(brightnessFlash2);
	}

}
