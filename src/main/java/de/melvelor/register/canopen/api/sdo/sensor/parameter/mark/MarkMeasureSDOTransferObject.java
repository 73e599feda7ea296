package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface MarkMeasureSDOTransferObject extends SDOTransferObject {

    public void setMeasuringMethod(int measuringMethod);

    /**
     * The three mark selections use separate numbered setters rather than an array, unlike the set
     * positions.
     */
    public void setMarkSelect1(int markSelect1);

    public void setMarkSelect2(int markSelect2);

    public void setMarkSelect3(int markSelect3);

    public void setMarkCenter(int markCenter);
}
