/*
 * Plugs the diagnostics service into the loose-coupling framework. register publishes the
 * implementation, connect looks up the PLC connection state and the EtherCAT device and wires the
 * listeners, and start and shutdown toggle the started flag around the implementation's lifecycle
 * hooks.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;

public class DiagnosticsEthercatPlugIn implements IPlugIn {
    private DiagnosticsEthercatImpl diagnosticsEthercat = new DiagnosticsEthercatImpl();
    private EtherCATDevice etherCATDevice;
    private Listenable<PlcConnectionState> connectionStateListenable;

    private boolean isStarted;

    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(DiagnosticsEthercat.class.getName(), diagnosticsEthercat);
        return 50;
    }

    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // The EtherCAT device comes from the InterfaceManager singleton, not from interfaceMgr.
        // Listeners are attached only when both lookups return non-null, and the return value
        // reports exactly that condition.
        connectionStateListenable = (Listenable<PlcConnectionState>) interfaceMgr
                .queryInterface(PlcConnectionState.class.getName());
        etherCATDevice = (EtherCATDevice) InterfaceManager.getInstance()
                .queryInterface(EtherCATDevice.class.getName());
        if (connectionStateListenable != null && etherCATDevice != null) {
            diagnosticsEthercat.addConnectionStateListenable(etherCATDevice.getConnectionStateListenable());
            connectionStateListenable.addListener(diagnosticsEthercat);
        }
        return (connectionStateListenable != null && etherCATDevice != null);
    }

    /**
     * Shutdown is allowed only after start has set the flag.
     */
    public boolean canShutdown() {
        return isStarted;
    }

    public boolean isStarted() {
        return this.isStarted;
    }

    public void shutdown() {
        // A call before start, or a second call, does nothing. Only the PLC listener is detached;
        // the status helper stays on the EtherCAT device's listenable.
        if (isStarted) {
            diagnosticsEthercat.shutdown();

            if (connectionStateListenable != null) {
                connectionStateListenable.removeListener(diagnosticsEthercat);
            }
            this.isStarted = false;
        }
    }

    public void start() throws Exception {
        diagnosticsEthercat.start();
        this.isStarted = true;
    }
}
