/*
 * Defines an object of two 8-bit unsigned (USInt) elements followed by two 16-bit unsigned (UInt)
 * elements. Each is created in the constructor and added to the SDOImpl base in order of its
 * second argument.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.AdcConSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorAdcConSDO extends SDOImpl {

	private SDOElementImpl channelSelect;
	private SDOElementImpl dummyElement;
	private SDOElementImpl head1Source;
	private SDOElementImpl head2Source;
	
	public SensorAdcConSDO() {
		super("adc_con", 0x8060, AdcConSDOTransferObject.class, true, true, true);
		
		channelSelect = new SDOElementImpl("channel_select", (short)1, (short)1, 0, USInt.class);
		// This second one-byte element occupies offset 1. The hard-coded offsets 2 and 4 that
		// follow assume it is present.
		dummyElement = new SDOElementImpl("dummy_element", (short)2, (short)1, 1, USInt.class);
		head1Source = new SDOElementImpl("head_1_source", (short)3, (short)2, 2, UInt.class);
		head2Source = new SDOElementImpl("head_2_source", (short)4, (short)2, 4, UInt.class);
		
		this.addSDOElement(channelSelect);
		this.addSDOElement(dummyElement);
		this.addSDOElement(head1Source);
		this.addSDOElement(head2Source);
	}

}
