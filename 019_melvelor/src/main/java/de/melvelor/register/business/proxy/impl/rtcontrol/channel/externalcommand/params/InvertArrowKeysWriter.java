/*
 * Copies the two arrow-key inversion flags, one for motor keys and one for set-value keys, from a
 * channel configuration into the matching transfer object fields.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.service.InvertArrowKeysChannel;

public class InvertArrowKeysWriter {

	public static void writeTransferObject(InvertArrowKeysChannel invertArrowKeysChannel, InvertArrowKeysTransferObject transferObject) {
		transferObject.setInvertMotorArrowKeys(invertArrowKeysChannel.isInvertMotorArrowKeys());
		transferObject.setInvertSetValueArrowKeys(invertArrowKeysChannel.isInvertSetValueArrowKeys());
	}
	
}
