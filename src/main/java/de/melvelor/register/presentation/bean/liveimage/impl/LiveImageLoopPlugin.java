/*
 * Plugs the live image loop into the plugin framework. register publishes the loop under the
 * LiveImageLoop interface name. connect looks up the job context, the measurement network builder
 * and the machine state processor. start wires them into the loop, and shutdown undoes that. Only
 * a missing machine state processor makes connect fail; the other two may be null. isStarted
 * guards shutdown, so destruct runs at most once per start.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;

public class LiveImageLoopPlugin implements IPlugIn {

	private final SingleResponseAndTimeStrategy singleResponseAndTimeStrategy;
	private final LiveImageLoopImpl liveImageLoopImpl;

	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private MachineStateProcessor machineStateProcessor;

	private boolean isStarted;

	public LiveImageLoopPlugin() {
		super();

		isStarted = false;

		singleResponseAndTimeStrategy = new SingleResponseAndTimeStrategy();
		liveImageLoopImpl = new LiveImageLoopImpl(singleResponseAndTimeStrategy);
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr
				.registerInterface(LiveImageLoop.class.getName(), liveImageLoopImpl);
		return START_LEVEL_DEFAULT;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {

		productionJobContext = (IProductionJobContext) interfaceMgr
				.queryInterface(IProductionJobContext.class.getName());

		measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceMgr
				.queryInterface(MeasurementNetworkBuilder.class.getName());

		machineStateProcessor = (MachineStateProcessor) interfaceMgr
				.queryInterface(MachineStateProcessor.class.getName());

		return (machineStateProcessor != null);
	}

	public void start() throws Exception {

		liveImageLoopImpl.construct(productionJobContext,
				measurementNetworkBuilder, machineStateProcessor);
		isStarted = true;
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Shutdown is offered only after start has completed.
	 */
	public boolean canShutdown() {
		return isStarted();
	}

	public void shutdown() {
		if (isStarted()) {
			liveImageLoopImpl.destruct();
			isStarted = false;
		}
	}
}
