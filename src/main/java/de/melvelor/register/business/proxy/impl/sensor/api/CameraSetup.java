/*
 * Holds a camera's setup values: image size and orientation, view size, flash brightness gains and
 * trigger times, exposure and delays, per-colour gain and offset, gamma and limits. Every field is
 * final and set once in the constructor. The only derived value is the flash list, numbered 1 to
 * flashNumbers and wrapped so it cannot be changed. Getters return the stored values unchanged,
 * and the class does nothing beyond that.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("PMD.ExcessivePublicCount")
public class CameraSetup {

    private final int height, width, mirror, rgbPattern, rotation;
    private final long viewSizeHorizontal, viewSizeVertical;
    /**
     * Flash-specific gains and trigger times exist for flash 1 and flash 2 only, whatever
     * flashNumbers holds.
     */
    private final long brightnessGainFlash1, brightnessGainFlash2, cameraExposureTime, cameraInternalExposureDelay,
            cameraTriggerDelay, triggerTimeBrightImageFlash1, triggerTimeBrightImageFlash2, triggerTimeDarkImageFlash1,
            triggerTimeDarkImageFlash2;
    private final int triggerLimit;
    private final int imageGainBlue, imageGainGreen, imageGainRed, imageGamma;
    private final int brightnessMax;
    /**
     * The offsets are shorts while the gains are ints, matching the constructor's parameter types,
     * so int values must be cast by the caller.
     */
    private final short imageOffsetBlue, imageOffsetGreen, imageOffsetRed;
    private final long triggerDelay;

    private final int flashNumbers;
    private final List<Integer> flashList;
    private final int flashType;

    /**
     * Stores each value unchecked. The parameter order differs from the field order: flashNumbers
     * and flashType come third and fourth, triggerDelay follows triggerLimit, and the offsets come
     * before the gains. Long runs of neighbouring int, long and short parameters mean a swapped
     * pair still compiles.
     */
    public CameraSetup(int height, int width, int flashNumbers, int flashType, int mirror, int rgbPattern, int rotation,
            long viewSizeHorizontal, long viewSizeVertical, long brightnessGainFlash1, long brightnessGainFlash2,
            long cameraExposureTime, long cameraInternalExposureDelay, long cameraTriggerDelay,
            long triggerTimeBrightImageFlash1, long triggerTimeBrightImageFlash2, long triggerTimeDarkImageFlash1,
            long triggerTimeDarkImageFlash2, int triggerLimit, long triggerDelay, short imageOffsetBlue,
            short imageOffsetGreen, short imageOffsetRed, int imageGainBlue, int imageGainGreen, int imageGainRed,
            int imageGamma, int brightnessMax) {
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
        this.imageGainBlue = imageGainBlue;
        this.imageGainGreen = imageGainGreen;
        this.imageGainRed = imageGainRed;
        this.imageOffsetRed = imageOffsetRed;
        this.imageOffsetGreen = imageOffsetGreen;
        this.imageOffsetBlue = imageOffsetBlue;
        this.imageGamma = imageGamma;
        this.brightnessMax = brightnessMax;

        // Sized to flashNumbers; a negative count makes the ArrayList constructor throw
        // IllegalArgumentException, while zero gives an empty list.
        ArrayList<Integer> flashListLocal = new ArrayList<>(flashNumbers);
        // Numbering starts at 1, not 0, so flashNumbers = 3 gives [1, 2, 3].
        for (int i = 1; i <= flashNumbers; i++) {
            flashListLocal.add(i);
        }
        // Only the unmodifiable view is kept, so no reference remains that could change the list.
        this.flashList = Collections.unmodifiableList(flashListLocal);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The count the flash list was built from, so for any non-negative value getFlashList().size()
     * equals it.
     */
    public int getFlashNumbers() {
        return flashNumbers;
    }

    /**
     * Returns the same unmodifiable list on each call; add or remove throw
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

    /**
     * Kept separate from cameraTriggerDelay; the two are stored and returned independently.
     */
    public long getTriggerDelay() {
        return triggerDelay;
    }
}
