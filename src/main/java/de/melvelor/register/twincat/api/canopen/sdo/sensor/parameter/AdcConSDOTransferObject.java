/*
 * Extends SDOTransferObject with ADC setters: a short channel select, two int head sources and a
 * deprecated dummy element.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AdcConSDOTransferObject extends SDOTransferObject {

    void setChannelSelect(short channelSelect);

    /**
     * Deprecated, so any caller of this setter gets a compiler warning.
     */
    @Deprecated
    void setDummyElement(short dummyElement);

    void setHead1Source(int head1Source);

    void setHead2Source(int head2Source);
}
