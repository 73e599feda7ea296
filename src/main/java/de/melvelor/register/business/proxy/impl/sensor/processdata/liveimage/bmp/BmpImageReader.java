package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Reads a scope image and returns a bitmap image instance.
 * 
 */
public class BmpImageReader implements LiveImageReader {

	private static final Logger logger = Logger.getLogger(BmpImageReader.class);

	/**
	 * The command and status access drive the scope data handshake, and the input stream proxy
	 * fetches the bitmap file.
	 */
	public BmpImageReader(	
			final BmpScopeReader bmpScopeReader,
			final CommandOperational command,
			final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus,
			final InputStreamProxy inputStreamProxy) {
		
		this.bmpScopeReader = bmpScopeReader;
		this.command = command;
		this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
		this.inputStreamProxy = inputStreamProxy;
	}

	/**
	 * Name of the live image file read from the sensor.
	 */
	public static final String FILENAME = "LIVEIMG";

	/**
	 * Formats elapsed milliseconds as seconds and milliseconds for debug logs, for example 1234 ms
	 * as 01.234.
	 */
	private final SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("ss.SSS");
	private final BmpScopeReader bmpScopeReader;
	private final CommandOperational command;
	private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
	private final InputStreamProxy inputStreamProxy;

	/**
	 * Set by cancel and cleared at the start of each read; always accessed under this object's
	 * monitor, so a cancel from another thread is seen by the reading thread.
	 */
	private boolean cancelled = false;

	private String getFormattedTime(long millis) {
		return simpleTimeFormat.format(new Date(millis));
	}

	/**
	 * Bitmap reads need no format or measuring method, so this does nothing.
	 */
	@Override
	public void parametrize(DoubleRange formatMm, SensorMeasuringMethod measuringMethod) {
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	@Override
	public SensorImage readLiveImage() throws SensorException {

		if (SensorFake.FAKE)
			return null;

			SensorImage liveImage = null;

			// Clearing the flag here means a cancel issued before this read started does not abort
			// it.
			synchronized (this) {
				cancelled = false;
			}

			try {
				/* it has to be finally "stopped", so open a finally block as soon as possible */
				blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
				// aquire
				command.requestScopeData();
				// The sequence is: wait until any earlier scope data is invalid, request new data,
				// then block until the sensor marks it valid before reading scope info.
				blockingAccessToCurrentStatus.waitUntilScopeDataValid();

				long scopeStartTime = System.currentTimeMillis();
				final ScopeInfoSDOTransferObject scopeInfo = bmpScopeReader.doRead();
				long scopeEndTime = System.currentTimeMillis();
				
				if (logger.isDebugEnabled())
					logger.debug("time to read scope data " + getFormattedTime(scopeEndTime - scopeStartTime));

				// check if a cancel may already be sent
				if (!isCancelled()) {

					// The cancel flag is checked only once, after scope info arrives; a cancel
					// after that check does not stop the file transfer.
					final int width = scopeInfo.getDataCountX();
					final int height = scopeInfo.getDataCountY();
					// The scope info dimensions give the expected file size; zero or negative
					// dimensions yield 0, so no file is read and null is returned.
					final int filesize = BmpFilesize.getFilesize(width, height);

					if (logger.isInfoEnabled())
						logger.info("ready for file, width " + width + " height " + height + " filesize " + filesize);

					if (filesize > 0) {
						long startTime = System.currentTimeMillis();
						// Reads the file named by FILENAME with the computed byte size, and the
						// returned stream becomes the image without further parsing.
						InputStream inputStream = inputStreamProxy	.getInputStream(FILENAME, filesize);
						long endTime = System.currentTimeMillis();

						if (logger.isDebugEnabled())
							logger.debug("time to read file " + getFormattedTime(endTime - startTime));

						// create a LiveImage based on the input stream
						liveImage = BmpImageFactory.createLiveImage(inputStream);
					}
				}
			} finally {
				// Runs on every path out of the try, including cancel, a zero size and exceptions,
				// so a release follows each read attempt.
				command.releaseScopeData();
			}
		return liveImage;
	}

	/**
	 * Cancels a potentially active image
	 * read. If no image
	 * read is active, this method has no effect.
	 * 
	 * @throws de.melvelor.register.machine.processor.api.measurement.SensorException
	 */
	@Override
	public void cancel() throws SensorException {

		// Only sets the flag; a read in progress notices it at its single check, and otherwise the
		// next read clears it again.
		synchronized (this) {
			if (!cancelled) {
				cancelled = true;
			}
		}
	}
}
