package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Reads a live image from the sensor.
 * 
 */
public interface LiveImageReader {
	/**
	 * Called before reading so the reader can adapt to the format range and measuring method; an
	 * implementation may ignore it.
	 */
	public void parametrize(DoubleRange formatMm, SensorMeasuringMethod measuringMethod);
	
	/**
	 * May return null when no image was obtained, as the bitmap reader does.
	 */
	SensorImage readLiveImage() throws SensorException;

	/**
	 * Cancels a potentially active image
	 * read. If no image
	 * read is active, this method has no effect.
	 * 
	 * @throws de.melvelor.register.machine.processor.api.measurement.SensorException
	 */
	void cancel() throws SensorException;
}
