package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface MarkSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * The count of gates is a plain int with no range fixed here.
     */
    public void setGatesUsed(int gatesUsed);
}
