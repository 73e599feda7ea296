/*
 * Wires a DimudriveImpl into a plug-in host. connect looks up the control service facade and the
 * PLC connection-state listenable, and register publishes the drive under the Dimudrive interface
 * name. start hands the facade's drive configuration to the drive and subscribes a
 * ConnectionStateListener. shutdown unsubscribes that listener and stops the drive's
 * parametrization executor at once. The calls must run connect, then start, then shutdown, because
 * start reads fields that only a successful connect fills.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive;
import de.melvelor.register.business.service.DimudriveConfiguration;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;

public class Plugin implements IPlugIn {
    
    private final DimudriveImpl dimudrive = new DimudriveImpl();
    private ConnectionStateListener connectionStateListener;
    private Listenable<PlcConnectionState> listenable;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
	listenable = (Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());
	// Succeeds only when both lookups return non-null; a false result means start would
	// dereference a null field.
	return globalControlServiceFacade != null && listenable != null;
    }

    @Override
    public boolean isStarted() {
        // The listener field is set only in start and nothing in this class clears it, so this
        // stays true after shutdown.
        return connectionStateListener != null;
    }

    @Override
    public boolean canShutdown() {
        return isStarted();
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(Dimudrive.class.getName(), dimudrive);
        return 51;
    }

    @Override
    public void shutdown() {
        listenable.removeListener(connectionStateListener);
        dimudrive.getParametrizationExecutor().shutdownNow();
    }

    @Override
    public void start() {
        // The configuration must reach the drive before the listener subscribes, so the drive is
        // configured when the first state change arrives.
        DimudriveConfiguration configuration = globalControlServiceFacade.getDimudriveConfiguration();
        dimudrive.setDimudriveConfiguration(configuration);
        connectionStateListener = new ConnectionStateListener(configuration, dimudrive);
        listenable.addListener(connectionStateListener);
    }
}
