/*
 * Copies the manual adjustment settings from the channel view. It is package-private and called
 * from CommandParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class ManualAdjustmentWriter {

    static void writeTransferObject(PrintUnitChannelView channelView, ManualAdjustmentTransferObject transferObject) {
        transferObject.setManualAdjustmentSetValueIfControllerInAutomatic(channelView.isManualAdjustmentSetValueIfControllerInAutomatic());
        // The step size is handed over without conversion, so the channel view must already supply
        // it as a short.
        transferObject.setStepSize(channelView.getManualAdjustmentSetValueStepSizeMicrometer());
    }
}
