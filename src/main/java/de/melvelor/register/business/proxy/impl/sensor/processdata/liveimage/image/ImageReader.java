/*
 * Reads one live BMP image from a sensor through a fixed handshake. It waits until the scope data
 * is invalid, requests new scope data and waits until it is valid. It then reads the scope info
 * over SDO and, if the scoped dimensions nearly match the current scale properties, fetches the
 * image file through the input stream proxy and wraps it as a sensor image. A finally block always
 * releases the scope data. A cancel flag, guarded by the object's monitor, lets another thread
 * skip the file fetch.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.commands.ScaleProperties;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.ImageDimension;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ImageReader implements LiveImageReader {

	private static final Logger logger = Logger.getLogger(ImageReader.class);

	public static final String FILENAME = "LIVEIMG";
	private final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("ss.SSS");
	private final ImageScopeReader bmpScopeReader;
	private final CommandOperational command;
	private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
	private final InputStreamProxy inputStreamProxy;
	private final Listenable<ScaleProperties> scalePropertiesListenable;
	/**
	 * Set by cancel and cleared at the start of each read. It is only read or written while
	 * holding this object's monitor.
	 */
	private boolean cancelled = false;
    int sensorIndex;
	
	public ImageReader(
		final int sensorIndex,
		final ImageScopeReader bmpScopeReader,
		final CommandOperational command,
		final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus,
		final InputStreamProxy inputStreamProxy,
		final Listenable<ScaleProperties> scalePropertiesListenable) {

        this.sensorIndex = sensorIndex;
		this.bmpScopeReader = bmpScopeReader;
		this.command = command;
		this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
		this.inputStreamProxy = inputStreamProxy;
		this.scalePropertiesListenable = scalePropertiesListenable;
	}

	/**
	 * Formats a duration as though it were a point in time, so only seconds and milliseconds
	 * appear. For example, 1234 ms prints as 01.234, and a minute or more wraps around.
	 */
	private String getFormattedTime(long aTimeInMillis) {
		return simpleTimeFormat.format(new Date(aTimeInMillis));
	}

	/**
	 * Has no effect. The size check in readLiveImage relies only on the scale properties.
	 */
	@Override
	public void parametrize(DoubleRange aFormatMm, SensorMeasuringMethod aMeasuringMethod) {
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}
	
	@Override
	public SensorImage readLiveImage() throws SensorException {
		SensorImage liveImage = null;

		// In fake mode the sensor is not contacted and null is returned.
		if (SensorFake.FAKE) {
			return liveImage;
		}

        // Clears any earlier cancel, so a cancel that arrives before this point is discarded and
        // only a later one affects this read.
        synchronized (this) {
			this.cancelled = false;
		}

		try {
			// prepare sensor to return fresh data
			blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
			command.requestScopeData();
			blockingAccessToCurrentStatus.waitUntilScopeDataValid();

    		// read info for the scoped image
			final long _before = System.currentTimeMillis();
			final ScopeInfoSDOTransferObject scopeInfo = bmpScopeReader.doRead();
			final long _after = System.currentTimeMillis();

			// The dimensions reported by the sensor are checked against the scale properties. If
			// no scale properties are set, no image is fetched.
			final ImageDimension scopedImageDimension = new ImageDimension(scopeInfo.getDataCountX(), scopeInfo.getDataCountY());
			final ScaleProperties scaleProperties = scalePropertiesListenable.readAdmitNullValue();


            if (logger.isDebugEnabled()) {
                logger.debug("time to read scope data "+getFormattedTime((_after - _before))
                    + " width:"+scopeInfo.getDataCountX()+" height:"+scopeInfo.getDataCountY());

                if (scaleProperties != null) {
                    logger.debug("sensor["+sensorIndex+"] scaleProperties -> width:"+scaleProperties.getImageDimension().getWidth()+" height:"+scaleProperties.getImageDimension().getHeight()
                        + " size:"+scaleProperties.getFileSizeBytes());
                }
            }

			// A cancel only prevents the file transfer. The request and waits above are not
			// interrupted, and the method then returns null.
			if (!isCancelled()) {
				if (scaleProperties != null && scaleProperties.isDimensionNearlyEqual(scopedImageDimension)) {
					final long __before = System.currentTimeMillis();
					// The file size from the scale properties tells the proxy how many bytes of
					// the fixed file name to fetch.
					final InputStream inputStream = inputStreamProxy.getInputStream(FILENAME, scaleProperties.getFileSizeBytes());
					final long __after = System.currentTimeMillis();
					if (logger.isDebugEnabled()) {
						logger.debug("time to read file " + getFormattedTime(__after - __before));
					}
					liveImage = ImageFactory.createLiveImage(inputStream);
				} else {
                    logger.debug(" ... unequal");
                }
			}
		} finally {
			// Runs on success, cancel, dimension mismatch and exception alike, so the scope data
			// is never left requested.
			command.releaseScopeData();
		}
		return liveImage;
	}

	@Override
	public void cancel() throws SensorException {
        // Only sets the flag. readLiveImage sees it at the check just before the file fetch.
        synchronized (this) {
            if (!this.cancelled) {
            	this.cancelled = true;
            }
        }
	}
}
