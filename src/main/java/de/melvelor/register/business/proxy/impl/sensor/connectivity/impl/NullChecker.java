package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

public class NullChecker {
	private static final Logger log = Logger.getLogger(NullChecker.class);

	/**
	 * Throws if any of the given objects is null, which means there is no PLC connection.
	 */
	public void checkForNull(Object... objects) throws SensorException {
		// An empty argument list passes. The first null stops the check, and the error is logged
		// before the exception is thrown.
		for (Object obj : objects) {
			if (obj == null) {
				String errMsg = "No connection to PLC";
				log.error(errMsg);
				throw new SensorException(errMsg);
			}
		}
	}
}
