/*
 * Copies the channel's no-data alarm output inversion flag into its section. It is package-private
 * and called from CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class OutSignalNoDataAlarmWriter {

    static void writeTransferObject(PrintUnitChannelView channelView, OutSignalNoDataAlarmTransferObject transferObject) {
        transferObject.setInvertSignalLevel(channelView.isInvertOutSignalNoDataAlarm());
    }
}
