/*
 * Receiving side for a channel's process-data damping time constant.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.params;

public interface OutChannelParametersTransferObject {

    public void setProcessDataDampingTimeConstant(short value);

}
