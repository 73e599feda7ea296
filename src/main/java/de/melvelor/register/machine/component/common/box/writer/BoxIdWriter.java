/*
 * Copies a BoxId's net id decimals and port number onto a transfer object, whose getNetId must
 * return an object to receive the decimals.
 */
package de.melvelor.register.machine.component.common.box.writer;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public class BoxIdWriter {

	public static void writeTransferObject(final BoxId boxId,
			final BoxIdTransferObject transferObject) {
		transferObject.getNetId().setDecimals(boxId.getNetId().getDecimals());
		transferObject.setPortNumber(boxId.getPortNumber());
	}
	
}
