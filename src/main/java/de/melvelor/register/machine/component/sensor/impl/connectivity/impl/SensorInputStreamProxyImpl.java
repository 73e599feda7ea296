/*
 * Opens input streams on an EtherCAT box by id and length. setEtherCATBox must be called first.
 * Connectivity errors are rethrown as SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.machine.component.sensor.impl.connectivity.InputStreamProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.io.InputStream;

class SensorInputStreamProxyImpl implements InputStreamProxy {
	private EtherCATBox etherCATBox;

	@Override
	public InputStream getInputStream(String id, int length) throws SensorException {
		try {
			// Delegates to the box most recently given to setEtherCATBox.
			return etherCATBox.getInputStream(id, length);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void setEtherCATBox(EtherCATBox etherCATBox) {
		this.etherCATBox = etherCATBox;
	}
}
