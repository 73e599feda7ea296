/*
 * Wires the register control logic into the plug-in framework and runs its lifecycle. The
 * constructor builds the RTControl and two property managers, and feeds their listenable sides
 * into a realtime manager made by the factory. connect looks up the collaborators by name, and
 * register publishes the RTControl and the realtime runtime. start gives those collaborators and
 * the managers' changeable sides to the RTControl, subscribes it to connection state and starts
 * the manager. shutdown undoes this, so connect must succeed before start, because start uses the
 * looked-up references without null checks.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ControlRealtimeParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRealtimeFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRealtimeManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.machine.api.Machine;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RTControlPlugin implements IPlugIn {
	private final RTControl rtControl;

	private RegisterControlRealtimeManager registerControlRealtimeManager;
	
	private Listenable<PlcConnectionState> listenable;
	private IControlParameterFacade controlParameterFacade;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	private IMotorConfigurationFacade motorConfigurationFacade;
	private IConfigurationFacade configurationFacade;
	
	private ExecutorService channelCommandsExecutorService;
	
	/**
	 * Every thread the cached pool creates gets this same name and maximum priority; the pool
	 * reuses idle threads and creates new ones only when none is free.
	 */
	private final ThreadFactory channelCommandsThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			final Thread t = new Thread(runnable, "ChannelCommand-ExecutorService");
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}
	};
	
	/**
	 * The RTControl receives the changeable side of this manager and the realtime manager receives
	 * its listenable side, so the two talk only through these properties.
	 */
	private final DefaultPropertyManager<ControlRealtimeParameter> controllerParameterParametrized;
	/**
	 * The Void type carries no value, so each change is only a signal; the name suffix keeps it
	 * apart from the manager above.
	 */
	private final DefaultPropertyManager<Void> controllerParameterUnparametrizer;
	
	/**
	 * Guards shutdown so that it does not touch the executor or the listener before start has run.
	 */
	private boolean isStarted = false;
	private Machine machine;
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;

	public RTControlPlugin() {
		rtControl = new RTControl();
		
		controllerParameterParametrized = new DefaultPropertyManager<ControlRealtimeParameter>(ControlRealtimeParameter.class.getSimpleName());
		controllerParameterUnparametrizer = new DefaultPropertyManager<Void>(ControlRealtimeParameter.class.getSimpleName() + "-Unparametrizer");
		// Built in the constructor rather than in start, so register can publish its runtime even
		// before connect or start.
		registerControlRealtimeManager = RegisterControlRealtimeFactory
				.createRegisterControlRealtime(
						controllerParameterParametrized.getListenable(),
						controllerParameterUnparametrizer.getListenable());
	}

	public boolean canShutdown() {
		return true;
	}

	/**
	 * Each field is assigned even when its lookup fails. The result is true only when all eight
	 * references are non-null, so false means at least one service is missing.
	 */
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		listenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		// Unlike the other lookups, this one uses a production identifier constant instead of the
		// class name.
		machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) interfaceManager.queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);
		controlParameterFacade = (IControlParameterFacade)interfaceManager.queryInterface(IControlParameterFacade.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		serviceExtendedControlFacade = (IServiceExtendedControlFacade)interfaceManager.queryInterface(IServiceExtendedControlFacade.class.getName());
		motorConfigurationFacade = (IMotorConfigurationFacade)interfaceManager.queryInterface(IMotorConfigurationFacade.class.getName());
		configurationFacade = (IConfigurationFacade)interfaceManager.queryInterface(IConfigurationFacade.class.getName());

		if (listenable != null && machine != null && machineUnitToPrintUnitMapper != null && motorConfigurationFacade != null
				&& controlParameterFacade != null && globalControlServiceFacade != null && serviceExtendedControlFacade != null
				&& configurationFacade != null) {
			return true;
		} else
			return false;
	}

	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Needs no prior connect or start, because both registered objects already exist after
	 * construction; the fixed 50 is returned to the framework as is.
	 */
	public int register(IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(
			RegisterController.class.getName(),rtControl);
		interfaceManager.registerInterface(RegisterControlRuntime.class
				.getName(), registerControlRealtimeManager
				.getRegisterControlRealtime());
		return 50;
	}

	/**
	 * Calling this twice, or without start, does nothing beyond resetting the flag. The executor's
	 * shutdown stops it from taking new channel commands while already submitted ones still run.
	 */
	public void shutdown() {
		if (isStarted) {
			registerControlRealtimeManager.shutdown();
			listenable.removeListener(rtControl);

			channelCommandsExecutorService.shutdown();
		}
		isStarted = false;
	}

	public void start() throws AbstractMacioException {
		// A new pool is made on every start, and it must exist before setParameter because the
		// RTControl receives it there.
		channelCommandsExecutorService = Executors.newCachedThreadPool(channelCommandsThreadFactory);
		rtControl.setParameter(
				machine, machineUnitToPrintUnitMapper, motorConfigurationFacade,
				controllerParameterParametrized.getChangeable(),
				controllerParameterUnparametrizer.getChangeable(),
				controlParameterFacade, serviceExtendedControlFacade,
				channelCommandsExecutorService);
		// Subscribing only after setParameter means connection-state events reach the RTControl
		// once it already holds its collaborators.
		listenable.addListener(rtControl);
		registerControlRealtimeManager.setParameter(
				listenable, configurationFacade);

		// The flag is set only after this returns, so if start throws partway, shutdown skips the
		// cleanup.
		registerControlRealtimeManager.start();
		
		isStarted = true;
	}
	
}
