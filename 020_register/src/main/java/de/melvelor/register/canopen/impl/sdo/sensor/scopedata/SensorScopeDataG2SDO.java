/*
 * Describes sensor_scope_data_g_2 as one 8000-wide Byte element at sub-element 0 and offset 0.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.scopedata;

import de.melvelor.register.canopen.api.sdo.sensor.scopedata.ScopeDataG2SDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorScopeDataG2SDO extends SDOImpl {

	private SDOElementImpl scopeData = new SDOElementImpl("scope_data_g_2", (short) 0, 8000, (short) 0,
			de.melvelor.connectivity.api.twincat.types.Byte.class, true, 8000);

	public SensorScopeDataG2SDO() {
		// The three trailing flags here are true, false, false, unlike the true, true, true of the
		// parameter objects.
		super("sensor_scope_data_g_2", (long) 0x9035, ScopeDataG2SDOTransferObject.class, true, false, false);


		super.addSDOElement(scopeData);
	}
}
