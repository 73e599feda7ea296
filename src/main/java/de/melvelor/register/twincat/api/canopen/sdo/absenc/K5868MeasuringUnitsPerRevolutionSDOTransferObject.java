/*
 * Extends SDOTransferObject with one long setter for the single range, wide enough for values
 * above Integer.MAX_VALUE.
 */
package de.melvelor.register.twincat.api.canopen.sdo.absenc;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface K5868MeasuringUnitsPerRevolutionSDOTransferObject extends SDOTransferObject {
    void setSingleRange(long singleRange);
}
