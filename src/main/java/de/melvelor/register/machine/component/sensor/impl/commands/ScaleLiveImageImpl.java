/*
 * Implements the live-image scale command for one sensor. change switches the sensor's scope-data
 * scale factor, derives the expected image file size and dimensions for that factor, and then
 * publishes the derived ScaleProperties followed by the factor itself. The command is reported
 * ENABLED only while both the mode flag from the base class and the flag set through setEnabled
 * are true, and it starts NOT_ENABLED. parametrize must supply the mounted rotation before change
 * is called, because the dimension calculation dereferences it. The methods that touch the flags
 * and the rotation are synchronized on this instance.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageProperties;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

import java.util.Collections;

import org.apache.log4j.Logger;

class ScaleLiveImageImpl extends AbstractModeCommand implements ScaleLiveImage {
    private static final Logger logger = Logger.getLogger(ScaleLiveImageImpl.class);
    private final CommandOperational command;
    private final String stringRep;
    private boolean enabled = false;
    private boolean isTargetMode = false;
    private MountedRotation mountedRotation;
    private final DefaultPropertyManager<ScaleFactor> scaleFactorPropertyManager;
    private final Changeable<ScaleProperties> scalePropertiesChangeable;
    private final RequestImageProperties requestImageProperties;
    private final int externalRotation;

    ScaleLiveImageImpl(int sensorIndex, CommandOperational command,
            DefaultPropertyManager<ScaleFactor> scaleFactorPropertyManager,
            Changeable<ScaleProperties> scalePropertiesChangeable, RequestImageProperties requestImageProperties,
            int externalRotation) {
        // Only OPERATIONAL is passed to the base class as the mode list for this command.
        super(Collections.singletonList(Mode.OPERATIONAL));
        stringRep = "[ScaleLiveImageImpl(sensorIndex=" + sensorIndex + ")]";
        this.command = command;
        this.scaleFactorPropertyManager = scaleFactorPropertyManager;
        this.scalePropertiesChangeable = scalePropertiesChangeable;
        this.requestImageProperties = requestImageProperties;
        this.externalRotation = externalRotation;
        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    /**
     * Both setters call this, so the published state is recomputed after every change, and the
     * final result is the same whichever of setEnabled and updateMode runs last.
     */
    private synchronized void updateEnabledSupported() {
        changeableEnabledSupported
                .change(isTargetMode && enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    synchronized void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        updateEnabledSupported();
    }

    @Override
    protected synchronized void updateMode(boolean newTargetMode) {
        isTargetMode = newTargetMode;
        updateEnabledSupported();
    }

    /**
     * Adds the external rotation to the mounted one and wraps once by subtracting
     * THREE_HUNDRET_SIXTY when the sum exceeds TWO_HUNDRET_SEVENTY. If the constants hold the
     * degrees their names spell, 180 + 180 = 360 becomes 0 and 270 + 180 = 450 becomes 90, while
     * 90 + 180 = 270 stays. Throws NullPointerException if parametrize has not run.
     */
    private synchronized int cumulateMountedAndExternalRotation() {
        int rotation = mountedRotation.getMountedRotation() + externalRotation;
        if (rotation > MountedRotation.TWO_HUNDRET_SEVENTY) {
            rotation -= MountedRotation.THREE_HUNDRET_SIXTY;
        }
        return rotation;
    }

    /**
     * A quarter turn in either direction swaps width and height, so a 640 by 480 image becomes 480
     * by 640. Any other rotation result keeps the source dimension object.
     */
    private ImageDimension createImageDimension(ImageDimension genuineImageDimension) {
        ImageDimension imageDimension = genuineImageDimension;
        int rotation = cumulateMountedAndExternalRotation();
        if (rotation == MountedRotation.NINETY || rotation == MountedRotation.TWO_HUNDRET_SEVENTY) {
            imageDimension = new ImageDimension(imageDimension.getHeight(), imageDimension.getWidth());
        }
        return imageDimension;
    }

    /**
     * File sizes are fixed per factor and image type, and factor ONE gives exactly half of ZERO
     * for both BMP and JPEG. Any other image type or factor is logged and rejected with
     * IllegalArgumentException.
     */
    private ScaleProperties createScaleProperties(ScaleFactor scaleFactor) {
        final ImageDimension imageDimension;
        final int fileSizeBytes;
        if (scaleFactor.equals(ScaleFactor.ZERO)) {
            imageDimension = createImageDimension(requestImageProperties.getZeroImageDimension());
            if (requestImageProperties.getRequestImageType().equals(RequestImageType.BMP)) {
                fileSizeBytes = 512000;
            } else if (requestImageProperties.getRequestImageType().equals(RequestImageType.JPEG)) {
                fileSizeBytes = 102400;
            } else {
                logger.error("RequestImageType " + requestImageProperties.getRequestImageType() + " unknown.");
                throw new IllegalArgumentException(
                        "RequestImageType " + requestImageProperties.getRequestImageType() + " unknown.");
            }
        } else if (scaleFactor.equals(ScaleFactor.ONE)) {
            imageDimension = createImageDimension(requestImageProperties.getOneImageDimension());
            if (requestImageProperties.getRequestImageType().equals(RequestImageType.BMP)) {
                fileSizeBytes = 256000;
            } else if (requestImageProperties.getRequestImageType().equals(RequestImageType.JPEG)) {
                fileSizeBytes = 51200;
            } else {
                logger.error("RequestImageType " + requestImageProperties.getRequestImageType() + " unknown.");
                throw new IllegalArgumentException(
                        "RequestImageType " + requestImageProperties.getRequestImageType() + " unknown.");
            }
        } else {
            logger.error("SCALE_FACTOR " + scaleFactor + " unknown.");
            throw new IllegalArgumentException("SCALE_FACTOR " + scaleFactor + " unknown.");
        }
        if (logger.isDebugEnabled()) {
            // The lock matches the one parametrize takes, so the logged mounted rotation is read
            // consistently with a concurrent update.
            synchronized (this) {
                logger.debug("");
                logger.debug(this + ", externalRotation:" + externalRotation + ", mountedRotation:"
                        + mountedRotation.getMountedRotation() + ", scale:" + scaleFactor + ", type:"
                        + requestImageProperties.getRequestImageType());
                logger.debug(this + ", fileSizeBytes:" + fileSizeBytes + ", dimension w/h:" + imageDimension.getWidth()
                        + "/" + imageDimension.getHeight());
            }
        }
        return new ScaleProperties(fileSizeBytes, imageDimension);
    }

    /**
     * The sensor command is issued before the properties are computed. If the computation throws
     * for an unknown image type, the scope-data setting has already changed while neither property
     * is updated.
     */
    @Override
    public void change(ScaleFactor scaleFactor) {
        if (scaleFactor.equals(ScaleFactor.ZERO)) {
            command.unsetScopeDataScaleFactorOne();
        } else if (scaleFactor.equals(ScaleFactor.ONE)) {
            command.setScopeDataScaleFactorOne();
        } else {
            logger.error("SCALE_FACTOR " + scaleFactor + " unknown.");
            throw new IllegalArgumentException("SCALE_FACTOR " + scaleFactor + " unknown.");
        }
        scalePropertiesChangeable.change(createScaleProperties(scaleFactor));
        scaleFactorPropertyManager.getChangeable().change(scaleFactor);
    }

    /**
     * Must run before the first change; the rotation is stored under the same lock that guards its
     * reads.
     */
    synchronized void parametrize(MountedRotation newMountedRotation) {
        this.mountedRotation = newMountedRotation;
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
