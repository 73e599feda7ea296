/*
 * Exposes a MarkCenterGateActualizer as a RestrictorConnector, passing connect and disconnect
 * straight through to it.
 */
package de.melvelor.register.machinestate.impl.connector;

class MarkCenterGateChangerConnector implements RestrictorConnector {
    private final MarkCenterGateActualizer markCenterGateActualizer;

    MarkCenterGateChangerConnector(MarkCenterGateActualizer markCenterGateActualizer) {
        this.markCenterGateActualizer = markCenterGateActualizer;
    }

    @Override
    public void connect() {
        markCenterGateActualizer.connect();
    }

    @Override
    public void disconnect() {
        markCenterGateActualizer.disconnect();
    }

}
