/*
 * Setters for gates used and for mark set X and Y positions as int arrays.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface MarkSettingsTransferObject {

    void setGatesUsed(int gatesUsed);

    void setMarkSetPosX(int[] markSetPosX);

    void setMarkSetPosY(int[] markSetPosY);

}
