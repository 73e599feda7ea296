/*
 * Writes the set value section from the channel view. It is package-private and called from
 * CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

class SetValueWriter {
    static void write(PrintUnitChannelView channelView, SetValueTransferObject transferObject) {
        // Set value commands are marked admissible exactly when the channel is active. Both
        // reference indices are written either way.
        transferObject.setAdmissible(channelView.isChannelActive());
        transferObject.setReferenceChannelIndexFix(channelView.getReferenceChannelFix());
        transferObject.setReferenceChannelIndexSequential(channelView.getReferenceChannelSequential());
    }
}
