/*
 * Setters for two camera scale factors and an external rotation, all int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CameraSettingsTransferObject {

    void setScaleFactorZero(int scaleFactorZero);

    void setScaleFactorOne(int scaleFactorOne);

    void setExternalRotation(int externalRotation);

}
