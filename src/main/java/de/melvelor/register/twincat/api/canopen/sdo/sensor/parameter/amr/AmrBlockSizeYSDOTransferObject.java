/*
 * Extends SDOTransferObject with one setter that takes the block Y sizes as a whole int array
 * rather than a single value.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AmrBlockSizeYSDOTransferObject extends SDOTransferObject {

    void setAmrBlockSizeY(int[] amrBlockSizeY);
}
