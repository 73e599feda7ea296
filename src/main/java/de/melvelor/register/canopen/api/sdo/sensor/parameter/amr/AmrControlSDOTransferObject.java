/*
 * Declares a single int setter for the AMR type on an SDOTransferObject.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrControlSDOTransferObject extends SDOTransferObject{
    
    public void setAmrType(int amrType);
    
}
