/*
 * Pairs an expected byte size with an image dimension for one scale and offers a tolerant
 * comparison of that dimension with a measured one. The constructor is package-private, so
 * instances come only from code in this package.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;

/**
 * Expected file size and image dimension of the live image for one scale setting. Immutable.
 */
public class ScaleProperties {
    private final int fileSizeBytes;
    private final ImageDimension imageDimension;

    ScaleProperties(int fileSizeBytes, ImageDimension imageDimension) {
        this.fileSizeBytes = fileSizeBytes;
        this.imageDimension = imageDimension;
    }

    public int getFileSizeBytes() {
        return fileSizeBytes;
    }

    public ImageDimension getImageDimension() {
        return imageDimension;
    }

    /**
     * True when width and height each differ by at most 2 from the other dimension.
     */
    public boolean isDimensionNearlyEqual(ImageDimension otherImageDimension) {
        // Example: a stored 640x480 against 642x479 gives differences 2 and 1, so true; a width of
        // 643 would give false.
        return Math.abs(imageDimension.getWidth() - otherImageDimension.getWidth()) <= 2
                && Math.abs(imageDimension.getHeight() - otherImageDimension.getHeight()) <= 2;
    }
}
