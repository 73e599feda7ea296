/*
 * Public way to build RuntimeUpdater instances, whose constructor is package-private; each call
 * passes its arguments through unchanged and returns a new instance.
 */
package de.melvelor.register.business.proxy.impl.sensor.runtime;

import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;

public class RuntimeUpdaterFactory {
	public static RuntimeUpdater createRuntimeUpdater(final int sensorIndex, final CommandOperational commandOperational, final StatusOperational statusOperational) {
		return new RuntimeUpdater(sensorIndex, commandOperational, statusOperational);
	}
}
