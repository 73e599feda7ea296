/*
 * Extends SDOTransferObject with one long setter for the save-all-parameters value, which is
 * passed as a number rather than a boolean flag.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868StoreParametersSDOTransferObject extends SDOTransferObject {
    void setSaveAllParameters(long saveAllParameters);
}
