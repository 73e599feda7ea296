/*
 * Describes the mark_set_pos_y object through one DInt element, built with the longer
 * SDOElementImpl constructor that takes an extra true flag and the value 20.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorMarkSetPosYSDO extends SDOImpl {

	/**
	 * Unlike the numbered elements elsewhere, the sub-element and offset are both 0 here.
	 */
	private SDOElementImpl markSetPosY = new SDOElementImpl("mark_set_pos_y", (short) 0x00, 4, (short) 0x0000, DInt.class,
			true, 20);

	public SensorMarkSetPosYSDO() {
		super("mark_set_pos_y", (long) 0x8023, MarkSetPosYSDOTransferObject.class, true, true, true);
		super.addSDOElement(markSetPosY);
	}

}
