/*
 * Describes the sync_mark object as six signed 4-byte elements that alternate X and Y set
 * positions for three entries. They are registered with SDOImpl in field order.
 */
package de.melvelor.register.canopen.impl.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;
import de.melvelor.register.canopen.impl.sdo.SDOElementImpl;
import de.melvelor.register.canopen.impl.sdo.SDOImpl;

public class SensorSyncMarkSDO extends SDOImpl {

	private SDOElementImpl setPosX1 = new SDOElementImpl("set_pos_x_1", (short) 1, 4, (short) 0, DInt.class);
	/**
	 * Offsets step by the DInt width of 4, so pair n starts at 8 × (n − 1). Pair 3 therefore sits
	 * at 16 and 20, and the layout ends at byte 24.
	 */
	private SDOElementImpl setPosY1 = new SDOElementImpl("set_pos_y_1", (short) 2, 4, (short) 4, DInt.class);
	private SDOElementImpl setPosX2 = new SDOElementImpl("set_pos_x_2", (short) 3, 4, (short) 8, DInt.class);
	private SDOElementImpl setPosY2 = new SDOElementImpl("set_pos_y_2", (short) 4, 4, (short) 12, DInt.class);
	private SDOElementImpl setPosX3 = new SDOElementImpl("set_pos_x_3", (short) 5, 4, (short) 16, DInt.class);
	private SDOElementImpl setPosY3 = new SDOElementImpl("set_pos_y_3", (short) 6, 4, (short) 20, DInt.class);

	public SensorSyncMarkSDO() {
		super("sync_mark", (long) 0x8027, SyncMarkSDOTransferObject.class, true, true, true);
		// Sub-element numbers 1 to 6 follow this add order.
		super.addSDOElement(setPosX1);
		super.addSDOElement(setPosY1);
		super.addSDOElement(setPosX2);
		super.addSDOElement(setPosY2);
		super.addSDOElement(setPosX3);
		super.addSDOElement(setPosY3);
	}

}
