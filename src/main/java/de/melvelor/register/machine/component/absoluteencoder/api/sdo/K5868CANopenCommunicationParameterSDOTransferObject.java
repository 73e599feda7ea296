/*
 * SDO transfer object through which a caller supplies the encoder's event timer value.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868CANopenCommunicationParameterSDOTransferObject extends SDOTransferObject {

    void setEventTimer(int eventTimer);

}
