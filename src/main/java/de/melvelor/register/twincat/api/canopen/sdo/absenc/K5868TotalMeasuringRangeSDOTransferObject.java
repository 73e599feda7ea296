/*
 * Extends SDOTransferObject with one long setter for the total range, declared as long like the
 * single range setter in the same package.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868TotalMeasuringRangeSDOTransferObject extends SDOTransferObject {
    void setTotalRange(long totalRange);
}
