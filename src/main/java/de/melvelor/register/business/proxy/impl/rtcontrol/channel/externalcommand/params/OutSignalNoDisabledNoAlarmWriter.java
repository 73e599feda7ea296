/*
 * Copies the channel's disabled/alarm output inversion flag into its section. It is
 * package-private and called from CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class OutSignalNoDisabledNoAlarmWriter {

    static void writeTransferObject(PrintUnitChannelView channelView, OutSignalNoDisabledNoAlarmTransferObject transferObject) {
        transferObject.setInvertSignalLevel(channelView.isInvertOutSignalNoDisabledNoAlarm());
    }
}
