/*
 * Reads one BMP-style live image from a sensor. It waits for the scope data valid flag to drop,
 * requests new scope data, and waits until the data is valid. It then reads the scope dimensions
 * through the ScopeReader and compares them with the expected ScaleProperties. Only on a near
 * match, and if not cancelled, does it open the LIVEIMG file stream and wrap it as a SensorImage;
 * otherwise it returns null. The scope data request is always released at the end. cancel can be
 * called from another thread and shares the cancelled flag with readLiveImage through this
 * object's monitor.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.commands.ScaleProperties;
import de.melvelor.register.machine.component.sensor.impl.connectivity.InputStreamProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ImageReader implements LiveImageReader {

    private static final Logger logger = Logger.getLogger(ImageReader.class);

    public static final String FILENAME = "LIVEIMG";

    /**
     * Used only to print durations in debug logs: 1234 ms prints as 01.234. Minutes are dropped,
     * so a 61 s span prints as 01.000. The instance is per reader and not shared across threads.
     */
    private final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("ss.SSS");

    private final ScopeReader scopeReader;
    private final CommandOperational command;
    private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
    private final InputStreamProxy inputStreamProxy;

    // Liefert Bildabmessung und Dateigroesse des erwarteten Livebilds.
    private final Listenable<ScaleProperties> scalePropertiesListenable;
    
    /**
     * Guarded by this object's monitor. It is set by cancel and cleared at the start of each
     * readLiveImage.
     */
    private boolean cancelled = false;
    /**
     * Used only in debug log output to tell sensors apart.
     */
    int sensorIndex;

    public ImageReader(
            int sensorIndex,
            ScopeReader scopeReader,
            CommandOperational command,
            BlockingAccessToCurrentStatus blockingAccessToCurrentStatus,
            InputStreamProxy inputStreamProxy,
            final Listenable<ScaleProperties> scalePropertiesListenable) {
        this.sensorIndex = sensorIndex;
        this.scopeReader = scopeReader;
        this.command = command;
        this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
        this.inputStreamProxy = inputStreamProxy;
        this.scalePropertiesListenable = scalePropertiesListenable;
    }

    private String getFormattedTime(long time) {
        return simpleTimeFormat.format(new Date(time));
    }

    @Override
    public void parametrize(DoubleRange rangeOfValues, SensorMeasuringMethod sensorMeasuringMethod) {
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Liest das Livebild als Datei aus dem Sensor, sofern die Scope-Abmessungen
     * zu den ScaleProperties passen und nicht abgebrochen wurde; sonst null.
     */
    @Override
    public SensorImage readLiveImage() throws SensorException {
        // With fake hardware, nothing is requested from the sensor, and null is returned as if no
        // image were available.
        if (HardwareFake.FAKE)
            return null;

        SensorImage liveImage = null;

        synchronized (this) {
            // Clearing the flag here means cancel only affects a read already in progress; a
            // cancel made before this point is forgotten.
            cancelled = false;
        }
        try {
            // Waiting for the invalid state first ensures that the valid state awaited after the
            // request belongs to this request and not to an earlier one.
            blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();

            command.requestScopeData();
            blockingAccessToCurrentStatus.waitUntilScopeDataValid();
            long startTimeScope = System.currentTimeMillis();

            /*
             * Der scopedDimension wird aus den Daten ermittelt, die der ScopeReader einliest.
             */
            final ScopeInfoSDOTransferObject scopeInfo = scopeReader.doRead();
            long endTimeScope = System.currentTimeMillis();

            final ImageDimension scopedImageDimension = new ImageDimension(
                    scopeInfo.getDataCountX(),
                    scopeInfo.getDataCountY());
            // Null before any scale properties have been set; no file is read then.
            ScaleProperties scaleProperties = scalePropertiesListenable.readAdmitNullValue();

            if (logger.isDebugEnabled()) {
                logger.debug("time to read scope data " + getFormattedTime(endTimeScope - startTimeScope)
                        + " width:" + scopeInfo.getDataCountX()+" height:"+scopeInfo.getDataCountY());
                if (scaleProperties != null) {
                    logger.debug("sensor[" + sensorIndex + "] scaleProperties -> width:" + scaleProperties.getImageDimension().getWidth()
                            + " height:" + scaleProperties.getImageDimension().getHeight()
                            + " size:" + scaleProperties.getFileSizeBytes());
                }
            }

            // The cancel check comes only after the blocking waits and the scope read, so cancel
            // does not shorten those waits; it only skips the file transfer.
            if (!isCancelled()) {
                // A null scale properties value or a dimension mismatch leaves liveImage null, and
                // this is not treated as an error.
                if (scaleProperties != null && scaleProperties.isDimensionNearlyEqual(scopedImageDimension)) {
                    long startTimeFile = System.currentTimeMillis();
                    // The expected file size from the scale properties is passed along, so the
                    // stream is requested for exactly the size the scale settings announce.
                    InputStream inputStream = inputStreamProxy.getInputStream(FILENAME, scaleProperties.getFileSizeBytes());
                    long endTimeFile = System.currentTimeMillis();
                    if (logger.isDebugEnabled())
                        logger.debug("time to read file "+getFormattedTime(endTimeFile-startTimeFile));
                    liveImage = ImageFactory.createLiveImage(inputStream);
                } else {
                    logger.debug(" ... unequal");
                }
            }
        } finally {
            // Scope-Daten wieder freigeben.
            command.releaseScopeData();
        }
        return liveImage;
    }

    @Override
    public void cancel() throws SensorException {
        // Setting the flag is idempotent; a second cancel while the flag is still set returns
        // without any change.
        synchronized (this) {
            if (cancelled)
                return;
            cancelled = true;
        }
    }
}
