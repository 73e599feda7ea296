/*
 * SDO transfer object carrying the encoder's single range as a long measuring-units value.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868MeasuringUnitsPerRevolutionSDOTransferObject extends SDOTransferObject {

    void setSingleRange(long singleRange);

}
