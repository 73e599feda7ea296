/*
 * Setter for the cylinder position cycle time as a long.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CylinderPosSettingsTransferObject {

    void setCycleTime(long cycleTime);

}
