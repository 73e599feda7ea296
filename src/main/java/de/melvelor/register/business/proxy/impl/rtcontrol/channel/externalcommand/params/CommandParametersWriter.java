/*
 * Fills the command parameters from one channel view by calling seven section writers in turn,
 * each given its own sub-object. The arrow-key and autoboost sections are not written here;
 * callers must fill them separately with InvertArrowKeysWriter and AutoboostWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class CommandParametersWriter {
    public static void write(PrintUnitChannelView channelView, CommandParametersTransferObject transferObject) {

        // When the insetter level command is not admissible, this writer sets only the admissible
        // flag and leaves both deltas untouched.
        InsetterLevelWriter.write(channelView, transferObject.getInsetterLevel());
        SetValueWriter.write(channelView, transferObject.getSetValue());

        ExtAutoManuSignalWriter.writeTransferObject(channelView, transferObject.getExtAutoManuSignal());
        OutSignalAutoManuWriter.writeTransferObject(channelView, transferObject.getOutAutoManuSignal());
        OutSignalNoDataAlarmWriter.writeTransferObject(channelView, transferObject.getOutNoDataSignal());
        OutSignalNoDisabledNoAlarmWriter.writeTransferObject(channelView, transferObject.getOutNoDisabledNoAlarmSignal());
        ManualAdjustmentWriter.writeTransferObject(channelView, transferObject.getManualAdjustment());
    }
}
