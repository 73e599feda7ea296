/*
 * A marker state with no data, and it offers no ADS client.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.api.system.states.Stopped;

/**
 * The TwinCAT system is stopped.
 */
class StoppedImpl implements Stopped {

	@Override
	public String toString() {
		return "[StoppedImpl]";
	}
}
