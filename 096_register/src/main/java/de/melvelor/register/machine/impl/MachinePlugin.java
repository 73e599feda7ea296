/*
 * Plugs the machine object into the plugin framework: register publishes it under the Machine
 * interface name, connect looks up the configuration facade and the central parameter delegate,
 * and start passes both to the machine. connect must succeed before start, because start uses the
 * two looked-up objects; shutdown undoes start and clears the started flag.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class MachinePlugin implements IPlugIn {

	private boolean isStarted = false;
	
	private IConfigurationFacade configurationFacade;
	/**
	 * Created with the plugin and registered before it is configured, so early users see an
	 * unconfigured machine until start runs.
	 */
	private MachineImpl machineImpl = new MachineImpl();
	private IParameterDataDelegate centralConfigDataDelegate;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Machine.class.getName(), machineImpl);
		return 44;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());
		centralConfigDataDelegate = (IParameterDataDelegate) interfaceManager.queryInterface(Instances.CONFIGURATION.toString());
		return configurationFacade != null && centralConfigDataDelegate != null;
	}

	@Override
	public void start() throws Exception {
		machineImpl.setConfiguration(configurationFacade, centralConfigDataDelegate);
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return isStarted(); 
	}

	@Override
	public void shutdown() {
		machineImpl.shutdown();
		isStarted = false;
	}

}
