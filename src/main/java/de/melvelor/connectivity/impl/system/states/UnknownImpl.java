/*
 * A marker state with no data; like the stopped state, it offers no ADS client.
 */
package de.melvelor.connectivity.impl.system.states;

import de.melvelor.connectivity.api.system.states.Unknown;

/**
 * The state of the TwinCAT system cannot be determined.
 */
class UnknownImpl implements Unknown {

	@Override
	public String toString() {
		return "[UnknownImpl]";
	}
}
