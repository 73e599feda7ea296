package de.melvelor.register.canopen.api.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 */
public interface CamMountingSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * Same name and int type as the rotation setters on the sensor and live image interfaces.
     */
    public void setRotation(int rotation);
}
