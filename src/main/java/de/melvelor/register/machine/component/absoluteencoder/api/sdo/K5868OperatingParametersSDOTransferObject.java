/*
 * SDO transfer object through which a caller supplies the encoder's integer operating mode.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868OperatingParametersSDOTransferObject extends SDOTransferObject {

    void setMode(int mode);

}
