/*
 * Sends no data of its own. write only runs the READ_ENC_ZERO_TO_ZERO communication on the shared
 * sensor box communication and wraps box and connectivity failures as a SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Implementation of WriteProxy that triggers the READ_ENC_ZERO_TO_ZERO
 * communication with the sensor box
 *
 */
class ReadEncZeroToZeroWriteProxy implements WriteProxy {
	/**
	 * This is the same SensorBoxCommunication instance that the facade gives to this sensor's
	 * other box-related proxies. It needs no set or unset here.
	 */
	private final SensorBoxCommunication sensorBoxCommunication;
	
	ReadEncZeroToZeroWriteProxy(SensorBoxCommunication sensorBoxCommunication) {
		this.sensorBoxCommunication = sensorBoxCommunication;
	}

	@Override
	public void write() throws SensorException {
		try {
			sensorBoxCommunication.doCommunication(SensorBoxCommunication.Mode.READ_ENC_ZERO_TO_ZERO);
		} catch (BoxCommunicationException e) {
			throw new SensorException(e);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
}
