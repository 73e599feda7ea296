/*
 * Plugs the runtime model, controller and presenter into the plug-in framework. register publishes
 * the presenter under the RuntimePresenter class name, and connect looks up five collaborators.
 * start hands those collaborators to the model, then wires the controller and the presenter to
 * that model. The three objects are created with the plug-in and kept for its whole life; only the
 * collaborator references are assigned later. shutdown tears down the model and the controller and
 * clears the started flag, which isStarted and canShutdown both report.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterPresenter;

/**
 * Runtime plugin. Register point for {@link RuntimePresenter}
 * 
 */
public class PlugIn implements IPlugIn {

	/**
	 * The three objects are final and built eagerly, so the presenter object published in register
	 * is the same one that start fills in later.
	 */
	private final RuntimeModelImpl realTimeModel = new RuntimeModelImpl();
	private final RuntimeControllerImpl realTimeController = new RuntimeControllerImpl();
	private final RuntimePresenterImpl realTimePresenter = new RuntimePresenterImpl();

	private RegisterControlRuntime realtimeControllerIF;
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapperIF;
	private ControllerParameterPresenter defaultControllerParameterIF;
	private MachineStateProcessor machineStateProcessorIF;
	private IProductionJobContext productionJobContext;

	private boolean start;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// The presenter is published before start has run, so until then its getRuntimeModel and
		// getRuntimeController return null.
		interfaceMgr.registerInterface(RuntimePresenter.class.getName(), realTimePresenter);
		return START_LEVEL_PRESENTER;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		realtimeControllerIF = (RegisterControlRuntime) interfaceMgr.queryInterface(RegisterControlRuntime.class.getName());
		// Unlike the other four lookups, the mapper is looked up under its PRODUCTION_IDENTIFIER
		// constant rather than under its class name.
		machineUnitToPrintUnitMapperIF = (MachineUnitToPrintUnitMapper) interfaceMgr.queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);
		defaultControllerParameterIF = (ControllerParameterPresenter) interfaceMgr.queryInterface(ControllerParameterPresenter.class.getName());
		machineStateProcessorIF = (MachineStateProcessor) interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
		productionJobContext = (IProductionJobContext) interfaceMgr.queryInterface(IProductionJobContext.class.getName());

		// Returns true only when all five lookups produced a non-null object; start dereferences
		// them without checks, so it depends on a successful connect.
		return (realtimeControllerIF != null && machineUnitToPrintUnitMapperIF != null && defaultControllerParameterIF != null
				&& machineStateProcessorIF != null && productionJobContext != null);
	}

	@Override
	public void start() throws Exception {
		// The model is started first because it alone takes the collaborators; the controller and
		// the presenter only receive the already started model afterwards.
		realTimeModel.start(machineUnitToPrintUnitMapperIF, realtimeControllerIF,
				defaultControllerParameterIF.getControllerParameterModel(), machineStateProcessorIF, productionJobContext);
		realTimeController.setParameter(realTimeModel);
		realTimePresenter.setParameter(realTimeModel, realTimeController);

		// Set only after all three objects are wired, so an exception while starting the model
		// leaves the plug-in reported as not started.
		start = true;
	}

	@Override
	public boolean isStarted() {
		return start;
	}

	@Override
	public boolean canShutdown() {
		return start;
	}

	@Override
	public void shutdown() {
		// The guard makes a shutdown before start, or a second shutdown, do nothing.
		if (isStarted()) {
			realTimeModel.shutdown();
			realTimeController.shutdown();
			start = false;
		}
	}

}
