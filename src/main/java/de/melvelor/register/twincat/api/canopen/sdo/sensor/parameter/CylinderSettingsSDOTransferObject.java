/*
 * Extends SDOTransferObject with two setters: an int for encZeroToZero and a short for the
 * standstill speed.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CylinderSettingsSDOTransferObject extends SDOTransferObject {

    void setEncZeroToZero(int encZeroToZero);

    void setSpeedStandstill(short speedStandstill);
}
