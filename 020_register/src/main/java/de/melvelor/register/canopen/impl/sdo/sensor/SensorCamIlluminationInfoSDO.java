/*
 * Defines an object of three 16-bit unsigned (UInt) elements, built in the constructor and added
 * to the SDOImpl base in the order 1, 2, 3. Its element list is the same as
 * SensorCamIlluminationSettingsSDO, but it passes false as the fifth constructor argument.
 */
package de.melvelor.register.canopen.impl.sdo.sensor;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.CamIlluminationInfoSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorCamIlluminationInfoSDO extends SDOImpl {

	private SDOElementImpl flashSelect;
	private SDOElementImpl brightnessFlash1;
	private SDOElementImpl brightnessFlash2;
	
	public SensorCamIlluminationInfoSDO() {
		super("cam_illumination_info", 0x9070, CamIlluminationInfoSDOTransferObject.class, true, false, true);
		
		// Each element is 2 bytes wide, so the offsets step 0, 2, 4.
		flashSelect = new SDOElementImpl("flash_select", (short)1, (short)2, 0, UInt.class);
		brightnessFlash1 = new SDOElementImpl("brightness_flash_1", (short)2, (short)2, 2, UInt.class);
		brightnessFlash2 = new SDOElementImpl("brightness_flash_2", (short)3, (short)2, 4, UInt.class);
		
		this.addSDOElement(flashSelect);
		this.addSDOElement(brightnessFlash1);
		this.addSDOElement(brightnessFlash2);
	}

}
