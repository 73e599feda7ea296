/*
 * Output signal section with a single flag for inverting the signal level.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface OutAutoManuSignalTransferObject
{

    void setInvertSignalLevel(boolean value);
}
