/*
 * Extends SDOTransferObject with one int setter for the operating mode, and declares no getter.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868OperatingParametersSDOTransferObject extends SDOTransferObject {
    void setMode(int mode);
}
