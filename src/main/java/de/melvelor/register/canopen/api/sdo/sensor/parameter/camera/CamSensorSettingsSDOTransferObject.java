/*
 * Declares setters that carry camera sensor geometry, flash timing and gain, image colour offsets
 * and gains, and trigger settings into an SDOTransferObject. The interface only writes values and
 * adds no getters, defaults or checks, so ranges and call order are left to implementations and
 * callers.
 */
package de.melvelor.register.canopen.api.sdo.sensor.parameter.camera;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 */
public interface CamSensorSettingsSDOTransferObject extends SDOTransferObject {
    public void setWidth(int width);

    public void setHeight(int height);

    public void setMirror(int mirror);

    public void setRotation(int rotation);

    public void setRgbPattern(int rgbPattern);

    /**
     * The view sizes and the timing values below take long, unlike the int width and height above.
     */
    public void setViewSizeHorizontal(long viewSizeHorizontal);

    public void setViewSizeVertical(long viewSizeVertical);

    public void setFlashType(int flashType);

    public void setFlashNumber(int flashNumber);

    public void setCamTrigDelay(long camTrigDelay);

    public void setCamExpTime(long camExpTime);

    public void setCamIntExpDelay(long camIntExpDelay);

    public void setTrigTimeDarkFlash1(long trigTimeDarkFlash1);

    public void setTrigTimeDarkFlash2(long trigTimeDarkFlash2);

    public void setTrigTimeBrightFlash1(long trigTimeBrightFlash1);

    public void setTrigTimeBrightFlash2(long trigTimeBrightFlash2);

    public void setBrightnessGainFlash1(long brightnessGainFlash1);

    public void setBrightnessGainFlash2(long brightnessGainFlash2);

    public void setTrigLimit(int trigLimit);

    /**
     * The three colour offsets take short while the matching gains take int, so a gain can hold
     * wider values than an offset.
     */
    public void setCamImgOffsR(short camImgOffsR);

    public void setCamImgOffsG(short camImgOffsG);

    public void setCamImgOffsB(short camImgOffsB);

    public void setCamImgGainR(int camImgGainR);

    public void setCamImgGainG(int camImgGainG);

    public void setCamImgGainB(int camImgGainB);

    public void setCamImgGamma(int camImgGamma);

    public void setBrightnessMax(int brightnessMax);

    public void setTrigDelay(long trigDelay);
}
