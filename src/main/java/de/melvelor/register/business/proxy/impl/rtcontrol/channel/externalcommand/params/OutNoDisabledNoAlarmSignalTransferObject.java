/*
 * Output signal section with a single flag for inverting its signal level.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface OutNoDisabledNoAlarmSignalTransferObject
{

    void setInvertSignalLevel(boolean value);
}
