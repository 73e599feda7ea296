/*
 * Holds the expected file size and image dimension derived for one live-image scale factor, in
 * final fields, with value equality over size, height and width.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;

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
     * Compares width and height exactly and ignores the file size.
     */
    public boolean isDimensionEqual(ImageDimension otherImageDimension) {
        return imageDimension.getWidth() == otherImageDimension.getWidth()
                && imageDimension.getHeight() == otherImageDimension.getHeight();
    }

    /**
     * Accepts a difference of up to 2 on each axis, inclusive: 640 by 480 nearly equals 642 by
     * 478, but not 643 by 480.
     */
    public boolean isDimensionNearlyEqual(ImageDimension otherImageDimension) {
        return imageDimension.getWidth() <= otherImageDimension.getWidth() + 2
                && imageDimension.getWidth() >= otherImageDimension.getWidth() - 2
                && imageDimension.getHeight() <= otherImageDimension.getHeight() + 2
                && imageDimension.getHeight() >= otherImageDimension.getHeight() - 2;
    }

    /**
     * Combines the same three fields as equals, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + fileSizeBytes;
        result = prime * result + imageDimension.getHeight();
        result = prime * result + imageDimension.getWidth();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because runtime classes are compared, an instance of a subclass never equals a plain
        // ScaleProperties.
        if (getClass() != obj.getClass())
            return false;
        ScaleProperties other = (ScaleProperties) obj;
        if (fileSizeBytes != other.fileSizeBytes)
            return false;
        if (imageDimension.getHeight() != other.imageDimension.getHeight())
            return false;
        if (imageDimension.getWidth() != other.imageDimension.getWidth())
            return false;
        return true;
    }

}
