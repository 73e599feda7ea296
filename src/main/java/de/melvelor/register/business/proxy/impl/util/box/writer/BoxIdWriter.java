/*
 * Copies a domain box id into a transfer object, writing the net id decimals into its existing net
 * id and setting the port number.
 */
package de.melvelor.register.business.proxy.impl.util.box.writer;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;
import de.melvelor.register.domain.config.BoxId;

public class BoxIdWriter {

	public static void writeTransferObject(BoxId boxId,
			BoxIdTransferObject transferObject) {
		transferObject.getNetId().setDecimals(boxId.getNetId().getDecimals());
		transferObject.setPortNumber(boxId.getPortNumber());
	}
}
