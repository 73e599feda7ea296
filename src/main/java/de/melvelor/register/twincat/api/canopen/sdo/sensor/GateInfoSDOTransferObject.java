/*
 * Extends SDOTransferObject with int getters for gate data; only getGateSizeY and getZeroToRefPosY
 * are not deprecated.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface GateInfoSDOTransferObject extends SDOTransferObject {

    int getGateSizeY();

    int getZeroToRefPosY();

    /**
     * Deprecated, like the two getters after it, so any caller gets a compiler warning.
     */
    @Deprecated
    int getGateCenterPosY1();

    @Deprecated
    int getGateCenterPosY2();

    @Deprecated
    int getGateCenterPosY3();
}
