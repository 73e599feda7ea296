/*
 * Setter for the cylinder standstill speed, typed as short.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CylinderSettingsTransferObject {

    void setSpeedStandstill(short speedStandstill);

}
