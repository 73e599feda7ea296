/*
 * Copies the channel's auto/manual output inversion flag into its section. It is package-private
 * and called from CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class OutSignalAutoManuWriter {

    static void writeTransferObject(PrintUnitChannelView channelView, OutSignalAutoManuTransferObject transferObject) {
        transferObject.setInvertSignalLevel(channelView.isInvertOutSignalAutoManu());
    }
}
