/*
 * Extends SDOTransferObject with two int getters; CylinderSettingsSDOTransferObject declares a
 * setter named for the same encZeroToZero value.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CylinderInfoSDOTransferObject extends SDOTransferObject {

    int getEncZeroToZero();

    int getRegisterPrintPosition();
}
