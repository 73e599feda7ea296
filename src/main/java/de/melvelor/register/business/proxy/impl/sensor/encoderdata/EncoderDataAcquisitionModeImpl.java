package de.melvelor.register.business.proxy.impl.sensor.encoderdata;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.EncoderDataAcquisitionModeWriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/** Encapsulate the encoder data acquisition mode of a sensor.
 * It sends a value to the sensor, but there is no feedback of the encoder data acquisition mode. */
class EncoderDataAcquisitionModeImpl implements EncoderDataAcquisitionMode {

	private final SensorConstants sensorConstants;
	private final EncoderDataAcquisitionModeWriteProxy writeProxy;



	/**
	 * Neither argument is checked here; a null shows up only as an exception at the first goto
	 * call.
	 */
	EncoderDataAcquisitionModeImpl(
			final EncoderDataAcquisitionModeWriteProxy writeProxy, 
			final SensorConstants sensorConstants) {
		
		this.writeProxy = writeProxy;		
		this.sensorConstants = sensorConstants;
	}
	
	
	/**
	 * Nothing is stored, so calling a goto method again writes the same code again. The current
	 * mode cannot be read back.
	 */
	@Override
	public void gotoIdle() throws SensorException {
		this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeIdle());
	}


	@Override
	public void gotoOperational() throws SensorException {
		this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeOperational());
	}
	

	@Override
	public void gotoSimulated() throws SensorException {
		this.writeProxy.writeMode(this.sensorConstants.getIncEncoderDataAcquisitionModeSimulated());
	}
}
