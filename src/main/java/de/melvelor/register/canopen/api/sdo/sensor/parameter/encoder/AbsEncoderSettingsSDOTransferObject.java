package de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface AbsEncoderSettingsSDOTransferObject extends SDOTransferObject {
    public void setType(int type);

    public void setResolution(int resolution);

    /**
     * Zero takes a long, while type and resolution take int.
     */
    public void setZero(long zero);
}
