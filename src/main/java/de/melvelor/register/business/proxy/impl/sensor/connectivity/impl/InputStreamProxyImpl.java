/*
 * Opens an input stream on the EtherCAT box last given through setEtherCATBox. It passes id and
 * length through unchanged and wraps a ConnectivityException as a SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;

import java.io.InputStream;

/**
 * Gets the InputStream of the ethercat box
 *
 */
class InputStreamProxyImpl implements InputStreamProxy {
	/**
	 * Null until setEtherCATBox is first called. Each later call replaces it with the newest box.
	 */
	private EtherCATBox etherCATBox;
	
	@Override
	public InputStream getInputStream(String id, int length) throws SensorException {
		try {
			return etherCATBox.getInputStream(id, length);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}

	void setEtherCATBox(EtherCATBox etherCATBox) {
		this.etherCATBox = etherCATBox;
	}
}
