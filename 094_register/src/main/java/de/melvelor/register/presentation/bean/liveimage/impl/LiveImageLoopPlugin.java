/*
 * Plugin lifecycle that publishes one live-image loop, backed by the per-sensor timed strategy,
 * under the LiveImageLoop interface name. register exposes the loop and connect fetches the job
 * context, network builder and state processor. start wires these into the loop and attaches its
 * state listener, and shutdown detaches it again.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.macio.commons.exceptions.AbstractMacioException;

/**
 * 
 * loads a LiveImageLoopStrategy
 */
public class LiveImageLoopPlugin implements IPlugIn {	
	private final SingleResponseAndTimeStrategy singleResponseAndTimeStrategy;
	private final LiveImageLoopImpl liveImageLoopImpl;
	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private MachineStateProcessor machineStateProcessor;
	private boolean isStarted;
	
	public LiveImageLoopPlugin() {
		this.isStarted = false;

		this.singleResponseAndTimeStrategy = new SingleResponseAndTimeStrategy();
		// The loop object exists from construction, so register can publish it before connect and
		// start have supplied its collaborators.
		this.liveImageLoopImpl = new LiveImageLoopImpl(singleResponseAndTimeStrategy);
	}
	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(LiveImageLoop.class.getName(), liveImageLoopImpl);
		return 50;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		productionJobContext = (IProductionJobContext)interfaceMgr.queryInterface(IProductionJobContext.class.getName());
		measurementNetworkBuilder = (MeasurementNetworkBuilder)interfaceMgr.queryInterface(MeasurementNetworkBuilder.class.getName());
		machineStateProcessor = (MachineStateProcessor)interfaceMgr.queryInterface(MachineStateProcessor.class.getName());
		// Only the state processor is checked; the job context and network builder may still be
		// null here and are used only when a state change arrives.
		return machineStateProcessor != null;
	}

	@Override
	public void start() throws AbstractMacioException {
		liveImageLoopImpl.construct(productionJobContext, measurementNetworkBuilder, machineStateProcessor);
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
		// The guard means that a shutdown without a start, or a second shutdown, does not reach a
		// state processor that was never set.
		if (isStarted()) {
			liveImageLoopImpl.destruct();
			isStarted = false;
		}
	}
}
