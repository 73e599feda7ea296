/*
 * Copies the motor and set value arrow-key inversion flags from an InvertArrowKeysChannel
 * configuration, not from the channel view.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.domain.config.InvertArrowKeysChannel;

public class InvertArrowKeysWriter {
    public static void writeTransferObject(InvertArrowKeysChannel invertArrowKeysChannel, InvertArrowKeysTransferObject transferObject) {
        transferObject.setInvertMotorArrowKeys(invertArrowKeysChannel.isInvertMotorArrowKeys());
        transferObject.setInvertSetValueArrowKeys(invertArrowKeysChannel.isInvertSetValueArrowKeys());
    }
}
