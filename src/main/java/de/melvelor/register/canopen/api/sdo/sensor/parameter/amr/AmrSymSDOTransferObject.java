/*
 * Declares a single int setter for AmrSymDistanceY on an SDOTransferObject.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrSymSDOTransferObject extends SDOTransferObject{
    
    public void setAmrSymDistanceY(int AmrSymDistanceY);

}
