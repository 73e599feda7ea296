package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;

import org.apache.log4j.Logger;

/**
 * Exception generating null checker 
 *
 */
public class NullChecker {
	private static final Logger log = Logger.getLogger(NullChecker.class);
	
	/**
	 * throw new SensorException if any of the objects are <code>null</code>
	 * @param objects
	 * @throws SensorException if any of the objects are <code>null</code>
	 */
	public void checkForNull(Object...objects) throws SensorException {
		// Throws on the first null argument, and the message is the same whichever argument it
		// was. Passing no arguments never throws. The error is logged before it is thrown.
		for (Object obj : objects) {
			if (obj == null) {
				String errMsg = "No connection to PLC";
				log.error(errMsg);
				throw new SensorException(errMsg);
			}
		}
	}
}
