/*
 * Describes the mark_measure object as five 2-byte UInt elements with sub-element numbers 1 to 5,
 * registered with SDOImpl in the constructor.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorMarkMeasureSDO extends SDOImpl {

	private SDOElementImpl measuringMethod = new SDOElementImpl("measuring_method", (short) 1, 2, (short) 0,
			UInt.class);
	/**
	 * Each following element steps the offset by its width of 2, giving 2, 4, 6 and 8, so
	 * mark_center ends at byte 10.
	 */
	private SDOElementImpl markSelect1 = new SDOElementImpl("mark_select_1", (short) 2, 2, (short) 2, UInt.class);
	private SDOElementImpl markSelect2 = new SDOElementImpl("mark_select_2", (short) 3, 2, (short) 4, UInt.class);
	private SDOElementImpl markSelect3 = new SDOElementImpl("mark_select_3", (short) 4, 2, (short) 6, UInt.class);
	private SDOElementImpl markCenter = new SDOElementImpl("mark_center", (short) 5, 2, (short) 8, UInt.class);

	public SensorMarkMeasureSDO() {
		super("mark_measure", (long) 0x8025, MarkMeasureSDOTransferObject.class, true, true, true);

		// Registration order matches sub-element order 1 to 5 and offsets 0 to 8.
		super.addSDOElement(measuringMethod);
		super.addSDOElement(markSelect1);
		super.addSDOElement(markSelect2);
		super.addSDOElement(markSelect3);
		super.addSDOElement(markCenter);
	}

}
