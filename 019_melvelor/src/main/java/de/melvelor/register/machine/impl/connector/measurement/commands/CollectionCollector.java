/*
 * Treats a collection of connectors as one connector, connecting and disconnecting each of them in
 * the collection's iteration order.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.register.machine.impl.connector.RestrictorConnector;

import java.util.Collection;

/**
 * Collects {@link RestrictorConnector}s and connects / disconnects them.
 */
class CollectionCollector implements RestrictorConnector {

	private final Collection<RestrictorConnector> connectors;

	CollectionCollector(Collection<RestrictorConnector> connectors) {
		this.connectors = connectors;
	}

	public void connect() {
		// If a connector throws, the connectors after it in the collection stay unconnected.
		for (RestrictorConnector connector : connectors) {
			connector.connect();
		}
	}

	public void disconnect() {
		// Disconnects in the same order as connect, not in reverse.
		for (RestrictorConnector connector : connectors) {
			connector.disconnect();
		}
	}

}
