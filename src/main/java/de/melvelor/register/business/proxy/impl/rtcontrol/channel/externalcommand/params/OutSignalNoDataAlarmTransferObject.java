/*
 * No-data alarm output section. Its invert flag is set by OutSignalNoDataAlarmWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface OutSignalNoDataAlarmTransferObject {

    void setInvertSignalLevel(boolean value);
}
