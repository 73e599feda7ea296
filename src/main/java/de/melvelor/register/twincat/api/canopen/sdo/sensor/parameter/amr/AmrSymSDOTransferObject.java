/*
 * Extends SDOTransferObject with one int setter for the AMR sym distance in Y.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrSymSDOTransferObject extends SDOTransferObject {

    void setAmrSymDistanceY(int amrSymDistanceY);
}
