package de.melvelor.register.business.proxy.impl.sensor.encoderdata;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/** Abstract part of implementation for {@link EncoderDataAcquisitionModeImpl}.
 * The interface is only used for writing. There is no reading as feedback of the encoder data acquisition mode. */
public interface EncoderDataAcquisitionMode {

	/**
	 * Set the encoder data acquisition mode to idle.
	 * @throws SensorException Throws a connectivity exception.
	 */
	public void gotoIdle() throws SensorException;
	
	/**
	 * Set the encoder data acquisition mode to operational.
	 * @throws SensorException Throws a connectivity exception.
	 */
	public void gotoOperational() throws SensorException;
	
	/**
	 * Set the encoder data acquisition mode to simulated.
	 * @throws SensorException Throws a connectivity exception.
	 */
	public void gotoSimulated() throws SensorException;
}
