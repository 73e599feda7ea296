/*
 * Reads one live image from the sensor as a BMP file. readLiveImage waits for the sensor's scope
 * data to turn invalid, requests it and waits until it is valid. It then reads the scope info
 * through BmpScopeReader to learn the image width and height, pulls a file named LIVEIMG of the
 * matching size through the input stream proxy, and hands that stream to BmpImageFactory. Once the
 * scope data request is made, it is released however the method exits. cancel, called from another
 * thread, sets a flag that readLiveImage checks once, after the scope info read.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class BmpImageReader implements LiveImageReader {
    private static final Logger logger = Logger.getLogger(BmpImageReader.class);

    public static final String FILENAME = "LIVEIMG";

    /**
     * Formats the measured durations for the debug log as seconds and milliseconds, so 1234 ms
     * prints as 01.234.
     */
    private final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("ss.SSS");
    private static boolean fake = false;

    static {
        String fakeProperty = System.getProperty("melvelor.sensor.fake");
        if (fakeProperty != null) {
            fake = Boolean.parseBoolean(fakeProperty);
        }
    }

    private final BmpScopeReader bmpScopeReader;
    private final CommandOperational command;
    private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
    private final InputStreamProxy inputStreamProxy;
    /**
     * Set by cancel and reset at the start of each read; every access happens under the instance
     * lock so the value is seen across threads.
     */
    private boolean cancelled = false;

    public BmpImageReader(final BmpScopeReader bmpScopeReader, final CommandOperational command,
                          final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus, final InputStreamProxy inputStreamProxy) {
        this.bmpScopeReader = bmpScopeReader;
        this.command = command;
        this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
        this.inputStreamProxy = inputStreamProxy;
    }

    private String getFormattedTime(long millis) {
        return simpleTimeFormat.format(new Date(millis));
    }

    /**
     * Width and height come from the scope info read at run time, so a format range or offset
     * would have nothing to change here.
     */
    @Override
    public void parametrize(DoubleRange aFormatMm, final double distanceZeroToFirstPosOffsetMm) {
        // parameters are not used by this reader
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public SensorImage readLiveImage() throws SensorException {
        logger.debug("start reading camera data");

        InputStream inputStream = null;
        SensorImage liveImage = null;
        // In fake mode the sensor is never contacted and the method returns null.
        if (!fake) {
            synchronized (this) {
                // Clears a cancel left over from an earlier read, so only a cancel arriving during
                // this read counts.
                cancelled = false;
            }
            try {
                // signal sensor that we want to read the scope data
                // and wait until running data can be invalid

                final long scopeStartTime = System.currentTimeMillis();

                // Waiting for the invalid state first means the valid state seen after the request
                // belongs to this request and not to stale data.
                blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
                command.requestScopeData();
                blockingAccessToCurrentStatus.waitUntilScopeDataValid();

                // next we read the scope data
                // then we are ready to read from the input stream
                final ScopeInfoTransferObject scopeInfo = bmpScopeReader.doRead();
                final long scopeEndTime = System.currentTimeMillis();
                logger.debug("time to read scope data " + getFormattedTime(scopeEndTime - scopeStartTime));

                // Cancellation is checked only here; a cancel that arrives after this point does
                // not stop the file transfer.
                if (!isCancelled()) {
                    final int width = scopeInfo.getDataCountX();
                    final int height = scopeInfo.getDataCountY();

                    final int filesize = BmpFilesize.getFilesize(width, height);
                    logger.info("ready for file, width " + width + " height " + height + " filesize " + filesize);

                    // A size of zero or less skips the transfer, and the method returns null.
                    if (filesize > 0) {
                        final long startTime = System.currentTimeMillis();
                        inputStream = inputStreamProxy.getInputStream(FILENAME, filesize);

                        final long endTime = System.currentTimeMillis();
                        logger.debug("time to read file " + getFormattedTime(endTime - startTime));

                        liveImage = BmpImageFactory.createLiveImage(inputStream);
                    }
                }
            }
            finally {
                // Runs whether the read succeeds, is cancelled or throws, so the sensor is not
                // left holding the scope data request.
                command.releaseScopeData();
            }
        }
        return liveImage;
    }

    /**
     * cancel method is used to finish live image recording.
     */
    @Override
    public void cancel() throws SensorException {
        synchronized (this) {
            if (!cancelled) {
                cancelled = true;
            }
        }
    }
}
