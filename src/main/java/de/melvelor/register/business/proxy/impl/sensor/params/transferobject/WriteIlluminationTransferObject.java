/*
 * Setters for flash selection and for the brightness of flash one and flash two.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface WriteIlluminationTransferObject {

    void setFlash(int flash);

    void setBrightnessFlashOne(int brightnessFlashOne);

    void setBrightnessFlashTwo(int brightnessFlashTwo);

}
