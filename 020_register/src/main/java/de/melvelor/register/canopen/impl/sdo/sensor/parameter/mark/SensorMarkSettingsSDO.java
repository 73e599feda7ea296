/*
 * Describes the mark_settings object with a single 2-byte UInt element, gates_used, as sub-element
 * 1 at offset 0, registered with SDOImpl in the constructor.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorMarkSettingsSDO extends SDOImpl {

	private SDOElementImpl gatesUsed = new SDOElementImpl("gates_used", (short) 1, 2, (short) 0, UInt.class);

	public SensorMarkSettingsSDO() {
		super("mark_settings", (long) 0x8021, MarkSettingsSDOTransferObject.class, true, true, true);
		super.addSDOElement(gatesUsed);
	}

}
