/*
 * Extends SDOTransferObject with one write-only int setter for an event timer value.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868CANopenCommunicationParameterSDOTransferObject extends SDOTransferObject {
    void setEventTimer(int eventTimer);
}
