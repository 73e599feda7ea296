/*
 * Defines an object of one signed 32-bit (DInt) element followed by two 16-bit unsigned (UInt)
 * elements. Each is created in the constructor and added to the SDOImpl base in order of its
 * second argument.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.FormatSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorFormatSettingsSDO extends SDOImpl {

	private SDOElementImpl formatSizeY;
	private SDOElementImpl impressionPerFormat;
	private SDOElementImpl impressionPerRevolution;
	
	public SensorFormatSettingsSDO() {
		super("format_settings", 0x8013, FormatSettingsSDOTransferObject.class, true, true, true);
		
		formatSizeY = new SDOElementImpl("format_size_y", (short)1, (short)4, 0, DInt.class);
		// Offsets follow the widths: 0 for the 4-byte first element, then 4 and 6 for the two
		// 2-byte ones, for 8 bytes in all.
		impressionPerFormat = new SDOElementImpl("impression_per_format", (short)2, (short)2, 4, UInt.class);
		impressionPerRevolution = new SDOElementImpl("impression_per_revolution", (short)3, (short)2, 6, UInt.class);
		
		this.addSDOElement(formatSizeY);
		this.addSDOElement(impressionPerFormat);
		this.addSDOElement(impressionPerRevolution);
	}

}
