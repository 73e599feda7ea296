/*
 * Extends SDOTransferObject with four int setters for the AMR block's pre and post sizes in Y, its
 * Y tolerance and the distance to the first mark.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrBlockSDOTransferObject extends SDOTransferObject {

    void setAmrBlockPreSizeY(int amrBlockPreSizeY);

    void setAmrBlockPostSizeY(int amrBlockPostSizeY);

    void setAmrBlockTolY(int amrBlockTolY);

    void setAmrToFirstMarkY(int amrToFirstMarkY);
}
