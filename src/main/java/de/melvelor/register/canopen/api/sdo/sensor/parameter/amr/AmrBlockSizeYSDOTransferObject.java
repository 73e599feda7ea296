/*
 * Declares one setter that passes an int array of block sizes to an SDOTransferObject.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrBlockSizeYSDOTransferObject extends SDOTransferObject{
    
    public void setAmrBlockSizeY(int[] amrBlockSizeY);

}
