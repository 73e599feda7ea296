/*
 * Copies the process-data damping time constant from a print unit channel view into an output
 * transfer object, keeping no state of its own.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

public class OutChannelParametersWriter {

    public static void write(OutChannelParametersTransferObject transferObject,
            PrintUnitChannelView channelView) {
        transferObject.setProcessDataDampingTimeConstant(channelView.getProcessDataDampingTimeConstant());
    }
}
