/*
 * Copies the rising-edge and falling-edge auto/manual signal configurations from the channel view.
 * It is package-private and called from CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class ExtAutoManuSignalWriter {
    static void writeTransferObject(PrintUnitChannelView channelView, ExtAutoManuSignalTransferObject transferObject) {
        transferObject.setRisingEdgeConfig(channelView.getAutoManuSignalRisingEdgeConfig());
        transferObject.setFallingEdgeConfig(channelView.getAutoManuSignalFallingEdgeConfig());
    }
}
