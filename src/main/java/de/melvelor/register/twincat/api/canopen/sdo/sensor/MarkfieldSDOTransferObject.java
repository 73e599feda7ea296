/*
 * Extends SDOTransferObject with four int setters for the mark field's reference offsets and gate
 * sizes in X and Y; GateInfoSDOTransferObject declares getters with the same Y names.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface MarkfieldSDOTransferObject extends SDOTransferObject {

    void setZeroToRefPosX(int zeroToRefPosX);

    void setZeroToRefPosY(int zeroToRefPosY);

    void setGateSizeX(int gateSizeX);

    void setGateSizeY(int gateSizeY);

}
