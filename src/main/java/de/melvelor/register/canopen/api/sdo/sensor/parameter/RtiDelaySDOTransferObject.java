package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface RtiDelaySDOTransferObject extends SDOTransferObject {
    /**
     * Both delays are int, unlike the long trigger delays in the camera sensor settings.
     */
    public void setRti0Delay(int rti0Delay);

    public void setRti1Delay(int rti1Delay);
}
