/*
 * Extends SDOTransferObject with a single long setter for the cycle time and nothing else.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface CylinderPosSettingsSDOTransferObject extends SDOTransferObject {

    void setCycleTime(long cycleTime);
}
