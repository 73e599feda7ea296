/*
 * Setters for a signal source's type and delay, both int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface SignalSourceTransferObject {

    void setSourceType(int sourceType);

    void setSourceDelay(int sourceDelay);

}
