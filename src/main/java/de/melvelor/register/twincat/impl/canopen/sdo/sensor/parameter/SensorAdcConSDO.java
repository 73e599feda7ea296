/*
 * Describes the adc con record to SDOImpl under 0x8060. It passes the name, the transfer object
 * class and three true flags, then registers four elements.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

/**
 * Six-byte layout: two 1-byte USInt fields, then two 2-byte UInt fields.
 */
public class SensorAdcConSDO extends SDOImpl {

	private SDOType channelSelect;
	private SDOType dummyElement;
	private SDOType head1Source;
	private SDOType head2Source;
	
	public SensorAdcConSDO() {
		super("adc_con", 0x8060, AdcConSDOTransferObject.class, true, true, true);
		
		// channel_select is one unsigned byte, holding 0 to 255, at offset 0.
		channelSelect = new SDOType("channel_select", 1, 1, 0, USInt.class);
		// dummy_element fills byte 1 so head_1_source starts at offset 2. Removing it means
		// renumbering and re-offsetting both head sources.
		dummyElement = new SDOType("dummy_element", 2, 1, 1, USInt.class);
		// Both head sources are unsigned 2-byte UInts, holding 0 to 65535, at offsets 2 and 4, so
		// the record ends at byte 6.
		head1Source = new SDOType("head_1_source", 3, 2, 2, UInt.class);
		head2Source = new SDOType("head_2_source", 4, 2, 4, UInt.class);
		
		// dummy_element is registered like the other fields, in number order 1 to 4.
		this.addSDOElement(channelSelect);
		this.addSDOElement(dummyElement);
		this.addSDOElement(head1Source);
		this.addSDOElement(head2Source);
	}

}
