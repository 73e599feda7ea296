/*
 * Describes the format_settings parameter object at index 0x8013 as three packed elements: a
 * signed 4-byte format_size_y followed by two unsigned 2-byte impression counts. The constructor
 * builds each element with its subindex, byte size, byte offset and value type, then registers
 * them with the SDOImpl base in subindex order. The FormatSettingsSDOTransferObject class is
 * handed to the base along with the name and index.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.FormatSettingsSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Eight bytes: format_size_y as a signed DInt, then two unsigned UInt fields.
 */
public class SensorFormatSettingsSDO extends SDOImpl {

	private SDOType formatSizeY;
	private SDOType impressionPerFormat;
	private SDOType impressionPerRevolution;
	
	public SensorFormatSettingsSDO() {
		super("format_settings", 0x8013, FormatSettingsSDOTransferObject.class, true, true, true);
		
		// Subindex 1, 4 bytes at offset 0; as a DInt it may be negative, from -2147483648 to
		// 2147483647.
		formatSizeY = new SDOType("format_size_y", 1, 4, 0, DInt.class);
		// Offsets 4 and 6 follow from the 4-byte DInt at 0 and the 2-byte UInt at 4.
		impressionPerFormat = new SDOType("impression_per_format", 2, 2, 4, UInt.class);
		impressionPerRevolution = new SDOType("impression_per_revolution", 3, 2, 6, UInt.class);
		
		this.addSDOElement(formatSizeY);
		this.addSDOElement(impressionPerFormat);
		this.addSDOElement(impressionPerRevolution);
	}

}
