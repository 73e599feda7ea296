/*
 * Output signal section with a single flag for inverting the no-data signal level.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface OutNoDataSignalTransferObject
{

    void setInvertSignalLevel(boolean value);
}
