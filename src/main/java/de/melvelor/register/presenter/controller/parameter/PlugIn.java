/*
 * Wires the controller parameter presenter into the plug-in framework. register() publishes the
 * presenter under the ControllerParameterPresenter name, and connect() looks up the Machine and
 * the IControlParameterFacade. start() and shutdown() drive the parameter sets and the presenter,
 * and start() uses the two references that connect() stored.
 */
package de.melvelor.register.presenter.controller.parameter;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presenter.controller.parameter.data.ControllerParameterSetsImpl;

public class PlugIn implements IPlugIn {

	private ControllerParameterPresenterImpl controllerParameterPresenterImpl = new ControllerParameterPresenterImpl();
	private ControllerParameterSetsImpl controllerParameterSetsImpl = new ControllerParameterSetsImpl();
	private Machine machine;
	private IControlParameterFacade controlParameterFacade;
	private boolean isStarted = false;

	public boolean canShutdown() {
		return isStarted;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Both lookups run even if the first one fails, so both fields hold their result or null
		// before false is returned.
		boolean connect = true;
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		if (machine == null) {
			connect = false;
		}
		controlParameterFacade = (IControlParameterFacade) interfaceMgr
			.queryInterface(IControlParameterFacade.class.getName());
		if (controlParameterFacade == null) {
			connect = false;
		}
		return connect;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(
			ControllerParameterPresenter.class.getName(),
			controllerParameterPresenterImpl);
		return START_LEVEL_PRESENTER;
	}

	public void shutdown() {
		if (isStarted) {
			// Stops the presenter before the sets it was given, the reverse of start().
			controllerParameterPresenterImpl.shutdown();
			controllerParameterSetsImpl.shutdown();
			isStarted = false;
		}
	}

	public void start() throws Exception {
		// The sets start before the presenter, which receives them. If either one throws,
		// isStarted stays false and shutdown() does nothing.
		controllerParameterSetsImpl.start(controlParameterFacade, machine);
		controllerParameterPresenterImpl.start(controlParameterFacade, controllerParameterSetsImpl);
		isStarted = true;
	}
}
