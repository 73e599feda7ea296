/*
 * Writes the mark field transfer object to .SENSOR_PARAMETER_MARKFIELD at this sensor's index,
 * then runs the WRITE_GATE_DEFINITION communication with the sensor box. set creates the PLC-bound
 * transfer object from a WriteService and stores it in the base class, unset clears both, and
 * write throws while either is null.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.MarkfieldTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Forwards WriteProxy<MarkfieldTransferObject> to the plc
 *
 */
class MarkFieldWriteProxy extends AbstractTransferObjectWriteProxy<MarkfieldTransferObject> {
	
	private static final String MARKFIELD = ".SENSOR_PARAMETER_MARKFIELD";
	private final SensorBoxCommunication communication;
	private final int sensorPlcIndex;
	
	private final NullChecker nc = new NullChecker();
	private volatile WriteService writeService;
	
	MarkFieldWriteProxy(int sensorPlcIndex, SensorBoxCommunication communication) {
		this.communication = communication;
		this.sensorPlcIndex = sensorPlcIndex;
	}

	@Override
	public void write() throws SensorException {
		nc.checkForNull(writeService, getTransferObject());
		try {
			// The acknowledged PLC write must finish before the box communication starts, and if
			// the write throws, the box communication is skipped.
			writeService.doAcknowledgedWrite(getTransferObject());
			communication.doCommunication(SensorBoxCommunication.Mode.WRITE_GATE_DEFINITION);
		} catch (ConnectivityException e) {
			// Both failure kinds become a SensorException, so only the cause tells a PLC write
			// failure apart from a box communication failure.
			throw new SensorException(e);
		} catch (BoxCommunicationException e) {
			throw new SensorException(e);
		}
	}
	
	void set(WriteService aWriteService) {
		MarkfieldTransferObject transferObject = aWriteService.newWriteVariable(MarkfieldTransferObject.class, MARKFIELD, new int[] {sensorPlcIndex});
		super.setTransferObject(transferObject);
		writeService = aWriteService;
	}
	
	void unset() {
		super.setTransferObject(null);
		writeService = null;
	}
}
