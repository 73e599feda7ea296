/*
 * Extends SDOTransferObject with one int setter that selects the AMR type.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrControlSDOTransferObject extends SDOTransferObject {

    void setAmrType(int amrType);
}
