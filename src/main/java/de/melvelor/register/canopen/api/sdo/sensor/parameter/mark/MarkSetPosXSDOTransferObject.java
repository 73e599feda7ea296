package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface MarkSetPosXSDOTransferObject extends SDOTransferObject {

    /**
     * The whole position list goes in one array; no length is fixed.
     */
    public void setMarkSetPosX(int [] markSetPosX);
}
