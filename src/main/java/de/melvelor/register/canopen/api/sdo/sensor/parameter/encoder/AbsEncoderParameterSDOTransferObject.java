package de.melvelor.register.canopen.api.sdo.sensor.parameter.encoder;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface AbsEncoderParameterSDOTransferObject extends SDOTransferObject {
    /**
     * A single int offset; this interface holds no other setter.
     */
    public void setZeroToRefPosX(int zeroToRefPosX);
}
