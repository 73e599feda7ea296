/*
 * SDO transfer object carrying the encoder's total measuring range as a long value.
 */
package de.melvelor.register.machine.component.absoluteencoder.api.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868TotalMeasuringRangeSDOTransferObject extends SDOTransferObject {

    void setTotalRange(long totalRange);

}
