/*
 * Fills a parameter transfer object from plain values without sending it; the caller writes it
 * afterwards. BoxIdWriter copies the CAN address into the object's own box-id sub-object.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;

public class Con600ParameterWriter {
	public static void writeTransferObject(boolean configured, BoxId canOpenBoxId, boolean isLWL, boolean invertSensor3, Con600ParameterTransferObject transferObject) {
		transferObject.setEkr600Configured(configured);
		BoxIdWriter.writeTransferObject(canOpenBoxId, transferObject.getEkr600CanAddress());
		transferObject.setEkr600LwgConnectable(isLWL);
		transferObject.setEkr600InvSensor3(invertSensor3);
	}
}
