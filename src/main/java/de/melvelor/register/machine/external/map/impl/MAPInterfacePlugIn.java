/*
 * Plug-in entry point that wires the MAP interface into the host. connect looks up the required
 * services by interface name and reports whether the checked ones were found. start hands them,
 * together with the MAP interface configuration from the global control service facade, to one
 * MAPInterfaceManager and starts it. shutdown stops the manager only when started, and isStarted
 * and canShutdown report the same flag.
 */
package de.melvelor.register.machine.external.map.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;

public class MAPInterfacePlugIn implements IPlugIn {

    private final MAPInterfaceManager mapInterfaceManager;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IControlParameterFacade controlParameterFacade;
	private Listenable<PlcConnectionState> connectionStateListenable;
	private Machine machine;
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	private boolean isStarted;
	
	public MAPInterfacePlugIn() {
		mapInterfaceManager = new MAPInterfaceManager();
	}
	
	@Override
	public boolean canShutdown() {
		// Shutdown is allowed only after start has run.
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Each service is fetched by its class name and cast. A missing service gives null, which
		// the return value below reports.
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		controlParameterFacade = (IControlParameterFacade) interfaceManager.queryInterface(IControlParameterFacade.class.getName());
		// The connection state source is looked up under PlcConnectionState's name but used as a
		// Listenable of those states.
		connectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());
		productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());
		return globalControlServiceFacade != null && controlParameterFacade != null && connectionStateListenable != null && machineStateProcessor != null && productionJobContext != null;
	}

	@Override
	public boolean isStarted() {
    	return isStarted;
    }
	
	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		return 52;
	}

	@Override
	public void shutdown() {
		// A second shutdown, or one before start, does nothing because the flag is false.
		if (isStarted()) {
			mapInterfaceManager.shutdown();
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// isStarted becomes true after this even when the manager skips attaching its listeners
		// because the MAP configuration is disabled.
		mapInterfaceManager.setParameter(machine, machineStateProcessor, controlParameterFacade, connectionStateListenable, globalControlServiceFacade.getMAPInterfaceConfiguration(), productionJobContext);
		mapInterfaceManager.start();
		isStarted = true;
	}

}
