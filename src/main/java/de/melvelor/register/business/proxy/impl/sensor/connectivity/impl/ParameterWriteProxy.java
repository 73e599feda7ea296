/*
 * Writes the sensor parameter transfer object to .SENSOR_PARAMETER at this sensor's index, then
 * runs the WRITE_PARAMETER communication with the sensor box. set binds a new transfer object from
 * the given WriteService and keeps it in the base class, unset clears both, and write throws a
 * SensorException while either is null.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Forwards WriteProxy<SensorParameterTransferObject> to the plc
 *
 */
class ParameterWriteProxy extends AbstractTransferObjectWriteProxy<SensorParameterTransferObject> {
	private static final String SENSOR_PARAMETER_VAR_NAME = ".SENSOR_PARAMETER";
	
	private final int sensorPlcIndex;
	private final SensorBoxCommunication communication;
	
	private final NullChecker nc = new NullChecker();
	private volatile WriteService writeService;
	
	ParameterWriteProxy(int sensorPlcIndex, SensorBoxCommunication communication) {
		this.sensorPlcIndex = sensorPlcIndex;
		this.communication = communication;
	}

	@Override
	public void write() throws SensorException {
		nc.checkForNull(writeService, getTransferObject());
		
		try {
			// The acknowledged PLC write must finish before WRITE_PARAMETER runs, and if the write
			// throws, the box communication is skipped.
			writeService.doAcknowledgedWrite(getTransferObject());
			communication.doCommunication(SensorBoxCommunication.Mode.WRITE_PARAMETER);
		} catch (ConnectivityException e) {
			// Both failure kinds become a SensorException, so callers can tell them apart only by
			// the cause.
			throw new SensorException(e);
		} catch (BoxCommunicationException e) {
			throw new SensorException(e);
		}
	}
	
	void set(WriteService aWriteService) {
		SensorParameterTransferObject transferObject = aWriteService.newWriteVariable(SensorParameterTransferObject.class, SENSOR_PARAMETER_VAR_NAME, new int[] {sensorPlcIndex});
		super.setTransferObject(transferObject);
		writeService = aWriteService;
	}
	
	void unset() {
		super.setTransferObject(null);
		writeService = null;
	}
}
