package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface SyncMarkSDOTransferObject extends SDOTransferObject {

    /**
     * Three X/Y position pairs, each coordinate set by its own int setter, in numbered order.
     */
    public void setSetPosX1(int setPosX1);

    public void setSetPosY1(int setPosY1);

    public void setSetPosX2(int setPosX2);

    public void setSetPosY2(int setPosY2);

    public void setSetPosX3(int setPosX3);

    public void setSetPosY3(int setPosY3);
}
