/*
 * Reads illumination information for one sensor in two steps. It first runs the READ_ILLUMINATION
 * communication with the sensor box, then reads .SENSOR_ILLUMINATION_INFO at this sensor's index
 * from the PLC into a ReadIlluminationTransferObject. set and unset bind and drop the ReadService,
 * and read throws a SensorException while none is bound.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadIlluminationTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Implementation for ReadIllumination Proxy
 *
 */
class ReadIlluminationProxy implements ReadProxy<ReadIlluminationTransferObject> {
	private static final String SENSOR_ILLUMINATION_VAR_NAME = ".SENSOR_ILLUMINATION_INFO";
	private final int sensorPlcIndex;
	private final SensorBoxCommunication sensorBoxCommunication;
	
	private final NullChecker nc = new NullChecker();
	private volatile ReadService readService;
	
	ReadIlluminationProxy(int sensorPlcIndex, SensorBoxCommunication sensorBoxCommunication) {
		this.sensorPlcIndex = sensorPlcIndex;
		this.sensorBoxCommunication = sensorBoxCommunication;
	}
	
	void set(ReadService readService) {
		this.readService = readService;
	}
	
	void unset() {
		readService = null;
	}

	@Override
	public ReadIlluminationTransferObject read() throws SensorException {
		// The null check runs before the box is contacted, so with no PLC connection no box
		// communication starts.
		nc.checkForNull(readService);

		try {
			// The box communication must finish before the PLC read. If it throws, no read happens
			// and the exception is wrapped as a SensorException.
			sensorBoxCommunication.doCommunication(SensorBoxCommunication.Mode.READ_ILLUMINATION);
			return readService.doRead(ReadIlluminationTransferObject.class, SENSOR_ILLUMINATION_VAR_NAME, new int[] {sensorPlcIndex});
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		} catch (BoxCommunicationException e) {
			throw new SensorException(e);
		}
	}

}
