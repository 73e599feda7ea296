/*
 * Setters for three sync mark set positions, each given as a separate X and Y int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface SyncMarkDefTransferObject {

    void setSetPosX1(int setPosX1);

    void setSetPosY1(int setPosY1);

    void setSetPosX2(int setPosX2);

    void setSetPosY2(int setPosY2);

    void setSetPosX3(int setPosX3);

    void setSetPosY3(int setPosY3);

}
