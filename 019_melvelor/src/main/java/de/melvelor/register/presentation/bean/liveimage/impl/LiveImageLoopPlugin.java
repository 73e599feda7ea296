/*
 * Creates the live image loop with a SingleResponseAndTimeStrategy and publishes it under the
 * LiveImageLoop interface name. Its dependencies are wired afterwards: connect looks them up,
 * start passes them to construct, and shutdown calls destruct.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.macio.commons.exceptions.AbstractMacioException;

public class LiveImageLoopPlugin implements IPlugIn
{
	private final SingleResponseAndTimeStrategy singleResponseAndTimeStrategy;
	private final LiveImageLoopImpl liveImageLoopImpl;

	private IProductionJobContext productionJobContext;
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	private Machine machine;

	private boolean isStarted = false;

	public LiveImageLoopPlugin()
	{
		singleResponseAndTimeStrategy = new SingleResponseAndTimeStrategy();
		liveImageLoopImpl = new LiveImageLoopImpl(singleResponseAndTimeStrategy);
	}

	/**
	 * Registers the same instance that is constructed later, so consumers can obtain it before
	 * start; until then addPrintUnit is ignored because no network exists.
	 */
	public int register(IRegisterInterfaceManager interfaceMgr)
	{
		interfaceMgr.registerInterface(LiveImageLoop.class.getName(), liveImageLoopImpl);

		return 50;
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr)
	{
		productionJobContext = (IProductionJobContext) interfaceMgr
				.queryInterface(IProductionJobContext.class.getName());
		measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceMgr
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		// Only the machine is checked: connect succeeds even if the job context or network builder
		// lookup yields null, and those values are passed on to construct.
		machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());

		return machine != null;
	}

	public void start() throws AbstractMacioException
	{
		liveImageLoopImpl.construct(productionJobContext, measurementNetworkBuilder, machine);

		isStarted = true;
	}

	public boolean isStarted()
	{
		return isStarted;
	}

	/**
	 * Shutdown is permitted only after a successful start.
	 */
	public boolean canShutdown()
	{
		return isStarted();
	}

	public void shutdown()
	{
		// The guard keeps destruct, which removes the machine listener, from running twice or
		// before start.
		if (isStarted())
		{
			liveImageLoopImpl.destruct();
			isStarted = false;
		}
	}

}
