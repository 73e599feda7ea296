package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface MarkSetPosYSDOTransferObject extends SDOTransferObject {

    /**
     * Mirrors the X variant; the two arrays are set by separate calls.
     */
    public void setMarkSetPosY(int [] markSetPosY);
}
