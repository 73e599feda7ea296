/*
 * Autoboost section of the command parameters, holding an on/off flag and a time value.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

public interface AutoboostTransferObject {
    void setAutoboostEnabled(boolean autoboostEnabled);

    void setAutoboostTime(int autoboostTime);
}
