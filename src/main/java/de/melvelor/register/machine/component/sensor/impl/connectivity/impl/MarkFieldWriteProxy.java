/*
 * Writes a mark-field transfer object to the PLC through a WriteServiceSDO. set must run before
 * write: it creates the transfer object from the service and stores both. write then sends that
 * same object, so whatever values are placed in it beforehand are what get written.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.MarkfieldSDOTransferObject;

class MarkFieldWriteProxy extends AbstractTransferObjectWriteProxy<MarkfieldSDOTransferObject> {
	private final NullChecker nc = new NullChecker();
	private WriteServiceSDO writeService;

	@Override
	public void write() throws SensorException {
		// Throws "No connection to PLC" if set has not supplied the service and transfer object.
		nc.checkForNull(writeService, getTransferObject());
		try {
			writeService.doWrite(getTransferObject());
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void set(WriteServiceSDO writeService) {
		// The transfer object is obtained from the service being set, so it always belongs to that
		// service.
		MarkfieldSDOTransferObject transferObject = writeService.newWriteSDO(MarkfieldSDOTransferObject.class);
		super.setTransferObject(transferObject);
		this.writeService = writeService;
	}
}
