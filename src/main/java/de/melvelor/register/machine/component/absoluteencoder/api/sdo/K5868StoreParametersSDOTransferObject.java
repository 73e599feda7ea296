/*
 * SDO transfer object carrying the long value written to save all parameters.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868StoreParametersSDOTransferObject extends SDOTransferObject {

    void setSaveAllParameters(long saveAllParameters);

}
