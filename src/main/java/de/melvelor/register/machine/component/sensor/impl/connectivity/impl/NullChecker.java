/*
 * checkForNull logs an error and throws a SensorException reporting no PLC connection as soon as
 * any argument is null.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

public class NullChecker {
	private static final Logger log = Logger.getLogger(NullChecker.class);

	public void checkForNull(Object... objects) throws SensorException {
		// Stops at the first null; an empty argument list throws nothing.
		for (Object obj : objects) {
			if (obj == null) {
				String errMsg = "No connection to PLC";
				log.error(errMsg);
				throw new SensorException(errMsg);
			}
		}
	}
}
