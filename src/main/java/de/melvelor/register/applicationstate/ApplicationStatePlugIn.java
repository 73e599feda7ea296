/*
 * Wires the machine state processor, the production manager's production-state listenable and the
 * persisted application state parameter into an ApplicationStateImpl, and keeps it listening
 * between start and shutdown.
 */
package de.melvelor.register.applicationstate;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationstate.ApplicationStateParameter;
import de.melvelor.register.production.ProductionManager;
import de.macio.commons.exceptions.AbstractMacioException;

public class ApplicationStatePlugIn implements IPlugIn {

	private boolean started = false;
	
	private MachineStateProcessor machineStateProcessor;

	private ProductionManager productionManager;

	private ApplicationStateParameter applicationStateParameter;

	private ApplicationStateImpl applicationState;

	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Registers no interfaces of its own and only returns the constant 57.
		return 57;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		machineStateProcessor = (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
		productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
		// The parameter object is looked up by the APPLICATION_STATE instance name rather than by
		// class name.
		applicationStateParameter = (ApplicationStateParameter) interfaceMgr.queryInterface(Instances.APPLICATION_STATE.toString());
		return machineStateProcessor != null && productionManager != null && applicationStateParameter != null; 
	}

	public void start() throws AbstractMacioException {
		// A new state object is created on each start, after connect has found all three
		// dependencies.
		applicationState = new ApplicationStateImpl();
		applicationState.setParameter(applicationStateParameter, machineStateProcessor, productionManager.getProductionStateListenable());
		applicationState.start();
		started = true;
	}

	public boolean canShutdown() {
		return true;
	}

	public void shutdown() {
		// The guard avoids touching applicationState, which is null until start has run.
		if (started) {
			applicationState.shutdown();
		}
	}

	public boolean isStarted() {
		return started;
	}

}
