package de.melvelor.register.canopen.api.sdo.sensor.parameter.mark;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface MarkDefSDOTransferObject extends SDOTransferObject {

    /**
     * Shape, alignment and all four sizes are plain ints; this interface lists no allowed values
     * or units.
     */
    public void setMarkShape(int markShape);

    public void setMarkAlign(int markAlign);

    public void setMarkSizeX(int markSizeX);

    public void setMarkSizeY(int markSizeY);

    public void setMarkRefSizeY(int markRefSizeY);

    public void setMarkGapSizeY(int markGapSizeY);

}
