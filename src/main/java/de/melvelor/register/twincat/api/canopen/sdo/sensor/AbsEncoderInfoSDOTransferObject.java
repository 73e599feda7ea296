/*
 * Extends SDOTransferObject with read-only encoder data through four getters: two return long and
 * two return int.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface AbsEncoderInfoSDOTransferObject extends SDOTransferObject {

    long getAbsPosition();

    long getZero();

    int getPosition();

    int getZeroToRefPosX();
}
