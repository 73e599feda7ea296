/*
 * Hands out input streams from an EtherCATBox installed with setEtherCATBox and rethrows
 * ConnectivityException as SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.InputStreamProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.io.InputStream;

 class SensorInputStreamProxyImpl implements InputStreamProxy {
	/**
	 * Not volatile and not cleared by any method here; setEtherCATBox simply replaces it.
	 */
	private EtherCATBox etherCATBox;
	
	@Override
	public InputStream getInputStream(String id, int length) throws SensorException {
		try {
			// The id and length are passed to the box unchanged.
			return etherCATBox.getInputStream(id, length);
		} catch (ConnectivityException e) {
			throw new SensorException(e);
		}
	}
	
	void setEtherCATBox(final EtherCATBox etherCATBox) {
		this.etherCATBox = etherCATBox;
	}
}
