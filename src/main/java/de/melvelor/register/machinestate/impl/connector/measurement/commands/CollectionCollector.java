package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.register.machinestate.impl.connector.RestrictorConnector;

import java.util.Collection;

/**
 * Collects several {@link RestrictorConnector}s as a collection to implement
 * {@link RestrictorConnector} and delegate the connect and disconnect
 * method calls to the collection. The connectors collected are fixed.
 */
class CollectionCollector implements RestrictorConnector {
    
    private final Collection<RestrictorConnector> connectors;
    
    /**
     * Stores the given collection as is. It must be non-null. An empty collection makes connect
     * and disconnect do nothing.
     */
    CollectionCollector(Collection<RestrictorConnector> connectors) {
        this.connectors = connectors;
    }

    @Override
    public void connect() {
        // Connectors run in iteration order. An exception from one connector skips all the
        // connectors after it.
        for (RestrictorConnector connector : connectors) {
            connector.connect();
        }
    }

    @Override
    public void disconnect() {
        for (RestrictorConnector connector : connectors) {
            connector.disconnect();
        }
    }
}
