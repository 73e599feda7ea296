/*
 * Declares setters for four AMR block sizes and offsets on an SDOTransferObject, all taking int,
 * with no getters or required call order.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrBlockSDOTransferObject extends SDOTransferObject {

    public void setAmrBlockPreSizeY(int amrBlockPreSizeY);

    public void setAmrBlockPostSizeY(int amrBlockPostSizeY);

    public void setAmrBlockTolY(int amrBlockTolY);

    public void setAmrToFirstMarkY(int amrToFirstMarkY);
}
