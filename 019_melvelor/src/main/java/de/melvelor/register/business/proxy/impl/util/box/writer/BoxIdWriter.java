/*
 * Copies a BoxId's net ID decimals and port number into a transfer object; the decimals go into
 * the object returned by getNetId, which stays in place.
 */
package de.melvelor.register.business.proxy.impl.util.box.writer;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;
import de.melvelor.register.business.service.BoxId;

public class BoxIdWriter {

	public static void writeTransferObject(BoxId boxId,
			BoxIdTransferObject transferObject) {
		transferObject.getNetId().setDecimals(boxId.getNetId().getDecimals());
		transferObject.setPortNumber(boxId.getPortNumber());
	}
}
