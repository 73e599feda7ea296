package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface AdcConSDOTransferObject extends SDOTransferObject {
    public void setChannelSelect(short channelSelect);

    /**
     * Deprecated, so callers get a compiler warning, yet every implementation must still provide
     * this setter.
     */
    @Deprecated
    public void setDummyElement(short dummyElement);

    public void setHead1Source(int head1Source);

    public void setHead2Source(int head2Source);
}
