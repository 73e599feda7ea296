/*
 * Hooks the dimudrive into the loose-coupling plugin framework. connect looks up the global
 * control facade and the PLC connection state listenable. register publishes the DimudriveImpl
 * under the Dimudrive interface name. start passes the configuration to the dimudrive and attaches
 * a ConnectionStateListener built from it. start dereferences both fields looked up by connect, so
 * connect must have succeeded first. shutdown removes the listener and stops the parametrization
 * executor.
 */
package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.DimudriveConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;

public class Plugin implements IPlugIn {
	private final DimudriveImpl dimudrive = new DimudriveImpl();
	private ConnectionStateListener connectionStateListener;
	private Listenable<PlcConnectionState> listenable;
	private IGlobalControlServiceFacade globalControlServiceFacade;


    @Override
    public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		globalControlServiceFacade =
				(IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		listenable =
				(Listenable<PlcConnectionState>) interfaceMgr.queryInterface(PlcConnectionState.class.getName());

		// connect reports success only when both required interfaces were found.
		return globalControlServiceFacade != null && listenable != null;
    }

    @Override
	public boolean isStarted() {
		// The plugin counts as started once start has created the listener. shutdown never clears
		// this field, so isStarted stays true after a shutdown.
		return connectionStateListener != null;
    }

    @Override
	public boolean canShutdown() {
		return isStarted();
    }

    @Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Dimudrive.class.getName(), dimudrive);
		return 0x00000033;
    }

    @Override
	public void shutdown() {
		// The guard keeps shutdown from calling removeListener with a null listener when start
		// never ran.
		if (isStarted()) {
			listenable.removeListener(connectionStateListener);
			dimudrive.getParametrizationExecutor().shutdownNow();
		}
    }

    @Override
    public void start() {
		DimudriveConfiguration configuration = globalControlServiceFacade.getDimudriveConfiguration();
		dimudrive.setDimudriveConfiguration(configuration);
		connectionStateListener = new ConnectionStateListener(configuration, dimudrive);
		listenable.addListener(connectionStateListener);
    }

}
