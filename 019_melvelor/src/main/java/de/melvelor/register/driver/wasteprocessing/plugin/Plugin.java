/*
 * Plugin lifecycle that publishes a WasteProcessingImpl as the WasteProcessing service and wires
 * it to PLC connection-state changes. connect must run before start or shutdown, because it stores
 * the connection-state listenable they use. start subscribes the implementation as a listener and
 * shutdown unsubscribes it. connect returns false when no such listenable is found.
 */
package de.melvelor.register.driver.wasteprocessing.plugin;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.impl.WasteProcessingImpl;

public class Plugin implements IPlugIn {

    private final WasteProcessingImpl wasteProcessingImpl = new WasteProcessingImpl();

    private Listenable<PlcConnectionState> connectionStateListenable;

    private boolean isStarted;

    /**
     * Returns true only while started, reading the flag that start sets and shutdown clears.
     */
    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        this.connectionStateListenable = (Listenable<PlcConnectionState>)interfaceMgr
                .queryInterface(PlcConnectionState.class.getName());
        return connectionStateListenable != null;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(WasteProcessing.class.getName(), wasteProcessingImpl);

        return 50;
    }

    @Override
    public void shutdown() {
        this.isStarted = false;
        this.connectionStateListenable.removeListener(wasteProcessingImpl);
    }

    @Override
    public void start() {
        this.connectionStateListenable.addListener(wasteProcessingImpl);
        this.isStarted = true;
    }
}
