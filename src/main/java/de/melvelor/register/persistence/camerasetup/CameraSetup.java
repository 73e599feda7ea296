/*
 * Holds one camera's setup as an immutable object. The constructor copies every argument into a
 * final field and derives flashList, the numbers 1 through flashNumbers, and each getter returns
 * its stored value unchanged. CameraSetupReader builds one object per properties file by passing
 * values positionally, so its call must keep exactly the constructor's argument order. No value is
 * range-checked here.
 */
package de.melvelor.register.persistence.camerasetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSetup {

    private final int height;
    private final int width;

    /**
     * The count of flashes; it also sets the length of flashList.
     */
    private final int flashNumbers;
    /**
     * Derived from flashNumbers in the constructor and never passed in; callers cannot modify it.
     */
    private final List<Integer> flashList;
    private final int flashType;
    private final int mirror;
    private final int rgbPattern;
    private final int rotation;

    private final long viewSizeHorizontal;
    private final long viewSizeVertical;
    private final long brightnessGainFlash1;
    private final long brightnessGainFlash2;
    private final long cameraExposureTime;
    private final long cameraInternalExposureDelay;
    private final long cameraTriggerDelay;
    private final long triggerTimeBrightImageFlash1;
    private final long triggerTimeBrightImageFlash2;
    private final long triggerTimeDarkImageFlash1;
    private final long triggerTimeDarkImageFlash2;
    private final int triggerLimit;

    /**
     * The offsets are shorts, so they hold only -32768 to 32767; the reader's Short.parseShort
     * rejects file values outside that range.
     */
    private final short imageOffsetBlue;
    private final short imageOffsetGreen;
    private final short imageOffsetRed;

    /**
     * Gains and gamma are ints; unlike the offsets, they use the full int range.
     */
    private final int imageGainBlue;
    private final int imageGainGreen;
    private final int imageGainRed;
    private final int imageGamma;

    private final int brightnessMax;

    private final long triggerDelay;
    /**
     * The reader accepts only 0 for false and 1 for true in the file.
     */
    private final boolean supportsJPEG;

    /**
     * Arguments are positional and many share a type, so swapping two compiles without complaint.
     * Unlike the field order, triggerDelay comes right after triggerLimit, and the offsets come
     * blue, green, red before the gains.
     */
    public CameraSetup(int height, int width, int flashNumbers, int flashType, int mirror, int rgbPattern, int rotation,
                       long viewSizeHorizontal, long viewSizeVertical, long brightnessGainFlash1,
                       long brightnessGainFlash2, long cameraExposureTime, long cameraInternalExposureDelay,
                       long cameraTriggerDelay, long triggerTimeBrightImageFlash1, long triggerTimeBrightImageFlash2,
                       long triggerTimeDarkImageFlash1, long triggerTimeDarkImageFlash2, int triggerLimit,
                       long triggerDelay, short imageOffsetBlue, short imageOffsetGreen, short imageOffsetRed,
                       int imageGainBlue, int imageGainGreen, int imageGainRed, int imageGamma, int brightnessMax,
                       boolean supportsJPEG) {
        this.height = height;
        this.width = width;

        this.flashNumbers = flashNumbers;
        this.flashType = flashType;
        this.mirror = mirror;
        this.rgbPattern = rgbPattern;
        this.rotation = rotation;

        this.viewSizeHorizontal = viewSizeHorizontal;
        this.viewSizeVertical = viewSizeVertical;
        this.brightnessGainFlash1 = brightnessGainFlash1;
        this.brightnessGainFlash2 = brightnessGainFlash2;
        this.cameraExposureTime = cameraExposureTime;
        this.cameraInternalExposureDelay = cameraInternalExposureDelay;
        this.cameraTriggerDelay = cameraTriggerDelay;
        this.triggerTimeBrightImageFlash1 = triggerTimeBrightImageFlash1;
        this.triggerTimeBrightImageFlash2 = triggerTimeBrightImageFlash2;
        this.triggerTimeDarkImageFlash1 = triggerTimeDarkImageFlash1;
        this.triggerTimeDarkImageFlash2 = triggerTimeDarkImageFlash2;
        this.triggerLimit = triggerLimit;
        this.triggerDelay = triggerDelay;

        // Each field takes the parameter of the same name, so the order of these assignments does
        // not matter.
        this.imageGainBlue = imageGainBlue;
        this.imageGainGreen = imageGainGreen;
        this.imageGainRed = imageGainRed;
        this.imageOffsetRed = imageOffsetRed;
        this.imageOffsetGreen = imageOffsetGreen;
        this.imageOffsetBlue = imageOffsetBlue;
        this.imageGamma = imageGamma;
        this.brightnessMax = brightnessMax;

        this.supportsJPEG = supportsJPEG;

        // A negative flashNumbers makes this ArrayList constructor throw IllegalArgumentException,
        // while zero gives an empty list.
        ArrayList<Integer> list = new ArrayList<>(this.flashNumbers);
        // For flashNumbers 3 the loop adds 1, 2 and 3, so flash numbers start at one rather than
        // zero.
        for (int i = 1; i <= this.flashNumbers; ++i) {
            list.add(i);
        }
        // Wrapped so that code holding this object cannot change the flash numbers.
        this.flashList = Collections.unmodifiableList(list);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getFlashNumbers() {
        return flashNumbers;
    }

    /**
     * Returns the same read-only list on every call; add or remove throws
     * UnsupportedOperationException.
     */
    public List<Integer> getFlashList() {
        return flashList;
    }

    public int getFlashType() {
        return flashType;
    }

    public int getMirror() {
        return mirror;
    }

    public int getRgbPattern() {
        return rgbPattern;
    }

    public int getRotation() {
        return rotation;
    }

    public long getViewSizeHorizontal() {
        return viewSizeHorizontal;
    }

    public long getViewSizeVertical() {
        return viewSizeVertical;
    }

    public long getBrightnessGainFlash1() {
        return brightnessGainFlash1;
    }

    public long getBrightnessGainFlash2() {
        return brightnessGainFlash2;
    }

    public long getCameraExposureTime() {
        return cameraExposureTime;
    }

    public long getCameraInternalExposureDelay() {
        return cameraInternalExposureDelay;
    }

    public long getCameraTriggerDelay() {
        return cameraTriggerDelay;
    }

    public long getTriggerTimeBrightImageFlash1() {
        return triggerTimeBrightImageFlash1;
    }

    public long getTriggerTimeBrightImageFlash2() {
        return triggerTimeBrightImageFlash2;
    }

    public long getTriggerTimeDarkImageFlash1() {
        return triggerTimeDarkImageFlash1;
    }

    public long getTriggerTimeDarkImageFlash2() {
        return triggerTimeDarkImageFlash2;
    }

    public int getTriggerLimit() {
        return triggerLimit;
    }

    public int getImageGainBlue() {
        return imageGainBlue;
    }

    public int getImageGainGreen() {
        return imageGainGreen;
    }

    public int getImageGainRed() {
        return imageGainRed;
    }

    public int getImageGamma() {
        return imageGamma;
    }

    public short getImageOffsetBlue() {
        return imageOffsetBlue;
    }

    public short getImageOffsetGreen() {
        return imageOffsetGreen;
    }

    public short getImageOffsetRed() {
        return imageOffsetRed;
    }

    public int getBrightnessMax() {
        return brightnessMax;
    }

    public long getTriggerDelay() {
        return triggerDelay;
    }


    /**
     * Reports the flag read from the file value 0 or 1.
     */
    public boolean isSupportsJPEG() { return supportsJPEG; }
}
