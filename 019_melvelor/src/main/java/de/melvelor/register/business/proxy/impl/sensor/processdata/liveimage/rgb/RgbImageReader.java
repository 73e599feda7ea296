/*
 * Reads one RGB live image per call. parametrize stores the millimetre format range and the
 * offset; it must run before readLiveImage, because the factory reads the limits of that range.
 * readLiveImage lets RgbScopeReader carry out the full request-and-read exchange with the sensor,
 * then builds the image. If cancel was called in the meantime, it returns null instead.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeTransferObject;

import org.apache.log4j.Logger;

public class RgbImageReader implements LiveImageReader {
    private static final Logger logger = Logger.getLogger(RgbImageReader.class);

    /**
     * Written by parametrize and read by readLiveImage; it stays null until parametrize is first
     * called.
     */
    private DoubleRange formatMm;
    private double distanceZeroToFirstPosOffsetMm;
    private final RgbScopeReader rgbScopeReader;

    private boolean cancelled = false;

    public RgbImageReader(final RgbScopeReader rgbScopeReader) {
        this.rgbScopeReader = rgbScopeReader;
    }

    @Override
    public void parametrize(final DoubleRange aFormatMm, final double newDistanceZeroToFirstPosOffsetMm) {
        formatMm = aFormatMm;
        distanceZeroToFirstPosOffsetMm = newDistanceZeroToFirstPosOffsetMm;
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public SensorImage readLiveImage() throws SensorException {
        logger.debug("Going to read scope data.");

        // Resetting the flag first means only a cancel that arrives during this read suppresses
        // its image.
        synchronized (this) {
            cancelled = false;
        }

        // The sensor read always runs to completion; cancel cannot interrupt it and can only
        // discard its result.
        rgbScopeReader.doRead();

        final ScopeTransferObject scopeTransferObject = rgbScopeReader.getScopeTransferObject();
        final ScopeInfoTransferObject scopeInfoTransferObject = rgbScopeReader.getScopeInfoTransferObject();

        SensorImage liveImage = null;
        if (!isCancelled()) {

            // The guard avoids building this long string when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("New scope read. "
                        + "format counter=" + scopeInfoTransferObject.getFormatCounter() + ", "
                        + "timestamp high=" + scopeInfoTransferObject.getTimestampHigh() + ", "
                        + "timestamp low=" + scopeInfoTransferObject.getTimestampLow() + ", "
                        + "data count x=" + scopeInfoTransferObject.getDataCountX() + ", "
                        + "data count y=" + scopeInfoTransferObject.getDataCountY() + ", "
                        + "min 1 =" + scopeInfoTransferObject.getMin1() + ", "
                        + "max 1 =" + scopeInfoTransferObject.getMax1() + ", "
                        + "min 2 =" + scopeInfoTransferObject.getMin2() + ", "
                        + "max 2 =" + scopeInfoTransferObject.getMax2());
            }

            liveImage = RgbImageFactory.createLiveImage(scopeTransferObject, scopeInfoTransferObject,
                    formatMm, distanceZeroToFirstPosOffsetMm);
        }

        return liveImage;
    }

    /**
     * cancel method is used to finish live image recording.
     */
    @Override
    public void cancel() throws SensorException {
        // Sets the flag that readLiveImage checks after the sensor read; calling it again has no
        // further effect.
        if (!isCancelled()) {
            synchronized (this) {
                cancelled = true;
            }
        }
    }
}
