/*
 * Setters for camera image size, orientation, colour pattern, flash timing and brightness, trigger
 * settings, and per-channel image offset and gain.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CameraSetupTransferObject {

    void setWidth(int width);

    void setHeight(int height);

    void setMirror(int mirror);

    void setRotation(int rotation);

    void setRgbPattern(int rgbPattern);

    /**
     * View sizes, camera timing values, flash trigger times, brightness gains and the trigger
     * delay take long.
     */
    void setViewSizeHorizontal(long ulViewSizeHorizontal);

    void setViewSizeVertical(long ulViewSizeVertical);

    void setFlashType(int flashType);

    void setFlashNumber(int flashNumber);

    void setCameraTriggerDelay(long ulCameraTriggerDelay);

    void setCameraExposureTime(long ulCameraExposureTime);

    void setCameraInternalExposureDelay(long ulCameraInternalExposureDelay);

    void setTriggerTimeDarkImageFlash1(long ulTriggerTimeDarkImageFlash1);

    void setTriggerTimeDarkImageFlash2(long ulTriggerTimeDarkImageFlash2);

    void setTriggerTimeBrightImageFlash1(long ulTriggerTimeBrightImageFlash1);

    void setTriggerTimeBrightImageFlash2(long ulTriggerTimeBrightImageFlash2);

    void setBrightnessGainFlash1(long ulBrightnessGainFlash1);

    void setBrightnessGainFlash2(long ulBrightnessGainFlash2);

    /**
     * The trigger limit is an int, not a long like the trigger delay two setters below.
     */
    void setTriggerLimit(int ucTriggerLimit);

    void setTriggerDelay(long ulTriggerDelay);

    /**
     * The image offsets are the only short parameters here, while the matching image gains take
     * int.
     */
    void setImageOffsetRed(short sImageOffsetRed);

    void setImageOffsetGreen(short sImageOffsetGreen);

    void setImageOffsetBlue(short sImageOffsetBlue);

    void setImageGainRed(int ucImageGainRed);

    void setImageGainGreen(int ucImageGainGreen);

    void setImageGainBlue(int ucImageGainBlue);

    void setImageGamma(int ucImageGamma);

    void setBrightnessMax(int ucBrightnessMax);

}
