/*
 * Describes the mark_def object as six elements: two 2-byte UInt values followed by four signed
 * 4-byte values. They are registered with SDOImpl in ascending sub-element and offset order.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorMarkDefSDO extends SDOImpl {

	private SDOElementImpl markShape = new SDOElementImpl("mark_shape", (short) 1, 2, (short) 0, UInt.class);
	/**
	 * After mark_shape's width of 2, mark_align sits at offset 2. The two UInt widths together
	 * move the first DInt to offset 4.
	 */
	private SDOElementImpl markAlign = new SDOElementImpl("mark_align", (short) 2, 2, (short) 2, UInt.class);
	/**
	 * From here the four DInt elements step by their width of 4: 4, 8, 12, 16.
	 */
	private SDOElementImpl markSizeX = new SDOElementImpl("mark_size_x", (short) 3, 4, (short) 4, DInt.class);
	private SDOElementImpl markSizeY = new SDOElementImpl("mark_size_y", (short) 4, 4, (short) 8, DInt.class);
	private SDOElementImpl markRefSizeY = new SDOElementImpl("mark_ref_size_y", (short) 5, 4, (short) 12, DInt.class);
	private SDOElementImpl markGapSizeY = new SDOElementImpl("mark_gap_size_y", (short) 6, 4, (short) 16, DInt.class);

	public SensorMarkDefSDO() {
		super("mark_def", (long) 0x8026, MarkDefSDOTransferObject.class, true, true, true);

		// Elements are added in the same order as their offsets, 0 through 16, so the last DInt
		// ends at byte 20 and sub-elements run 1 to 6.
		super.addSDOElement(markShape);
		super.addSDOElement(markAlign);
		super.addSDOElement(markSizeX);
		super.addSDOElement(markSizeY);
		super.addSDOElement(markRefSizeY);
		super.addSDOElement(markGapSizeY);
	}

}
