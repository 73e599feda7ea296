package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 */
public interface CylinderPosSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * Takes a long, so values above the int limit of 2147483647 can be passed.
     */
    public void setCycleTime(long cycleTime);
}
