package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface CylinderSettingsSDOTransferObject extends SDOTransferObject {
    public void setEncZeroToZero(int encZeroToZero);

    /**
     * Takes a short, so only values from -32768 to 32767 fit without a cast.
     */
    public void setSpeedStandstill(short speedStandstill);
}
