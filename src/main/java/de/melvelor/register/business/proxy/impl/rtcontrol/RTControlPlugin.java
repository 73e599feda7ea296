/*
 * Plugs the real-time register control into the host's plug-in lifecycle. The constructor builds
 * two property managers and hands their listenables to the real-time manager, while start later
 * hands their changeables to rtControl, so values written through rtControl reach the real-time
 * manager. connect pulls every collaborator from the interface manager and must run before start,
 * which passes them on. register publishes rtControl and the real-time runtime to other plug-ins.
 * start creates the command thread pool, attaches rtControl to the PLC connection state and starts
 * the real-time manager; shutdown undoes these steps only if start has completed.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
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
import de.melvelor.register.machine.component.linabsenc.api.MeasurementAmplifierRepository;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RTControlPlugin implements IPlugIn {

	/**
	 * Created with the plug-in, so register can publish it before start has given it any
	 * parameters.
	 */
	private final RTControl rtControl = new RTControl();

	private RegisterControlRealtimeManager registerControlRealtimeManager;

	private Listenable<PlcConnectionState> listenable;

	private ExceptionHandler exceptionHandler;

	private IControlParameterFacade controlParameterFacade;

	private IGlobalControlServiceFacade globalControlServiceFacade;

	private IServiceExtendedControlFacade serviceExtendedControlFacade;

	private IMotorConfigurationFacade motorConfigurationFacade;

	private MeasurementAmplifierRepository measurementAmplifierRepository;

	private IConfigurationFacade configurationFacade;

	private ExecutorService channelCommandsExecutorService;

	/**
	 * Every command thread gets the same name and maximum priority.
	 */
	private final ThreadFactory channelCommandsThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ChannelCommand-ExecutorService");
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}

	};

	/**
	 * The constructor hands its listenable to the real-time manager, and start hands its
	 * changeable to rtControl.
	 */
	private final DefaultPropertyManager<ControlRealtimeParameter> controllerParameterParametrized;

	/**
	 * Paired with the manager above under the same name plus a suffix; it carries no value.
	 */
	private final DefaultPropertyManager<Void> controllerParameterUnparametrizer;

	/**
	 * Set only at the end of start, so a start that throws leaves shutdown doing nothing.
	 */
	private boolean isStarted = false;

	private Machine machine;

	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;

	public RTControlPlugin() {
		controllerParameterParametrized = new DefaultPropertyManager<>(ControlRealtimeParameter.class.getSimpleName());
		controllerParameterUnparametrizer = new DefaultPropertyManager<Void>(ControlRealtimeParameter.class.getSimpleName() + "-Unparametrizer");
		// Runs at construction, before connect, because register needs the real-time runtime it
		// creates.
		registerControlRealtimeManager = RegisterControlRealtimeFactory.createRegisterControlRealtime(controllerParameterParametrized.getListenable(), controllerParameterUnparametrizer.getListenable());
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// The exception handler is not part of the null check below, so connect can succeed
		// without it.
		exceptionHandler = (ExceptionHandler) interfaceManager.queryInterface(ExceptionHandler.class.getName());

		listenable = (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());

		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());

		machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) interfaceManager.queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);

		controlParameterFacade = (IControlParameterFacade) interfaceManager.queryInterface(IControlParameterFacade.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceManager.queryInterface(IServiceExtendedControlFacade.class.getName());
		motorConfigurationFacade = (IMotorConfigurationFacade) interfaceManager.queryInterface(IMotorConfigurationFacade.class.getName());
		measurementAmplifierRepository = (MeasurementAmplifierRepository) interfaceManager.queryInterface(MeasurementAmplifierRepository.class.getName());
		configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());

		// Succeeds only when every collaborator except the exception handler was found.
		if (listenable != null && machine != null && machineUnitToPrintUnitMapper != null && motorConfigurationFacade != null && measurementAmplifierRepository != null &&
				controlParameterFacade != null && globalControlServiceFacade != null && serviceExtendedControlFacade != null && configurationFacade != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(RegisterController.class.getName(), rtControl);
		interfaceManager.registerInterface(RegisterControlRuntime.class.getName(), registerControlRealtimeManager.getRegisterControlRealtime());
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// Skipped unless start has finished, since the executor and the listener registration
		// exist only after start.
		if (isStarted) {
			registerControlRealtimeManager.shutdown();
			listenable.removeListener(rtControl);
			channelCommandsExecutorService.shutdown();
		}
		isStarted = false;
	}

	@Override
	public void start() throws AbstractMacioException {
		// A new pool is built on each start.
		channelCommandsExecutorService = Executors.newCachedThreadPool(channelCommandsThreadFactory);
		rtControl.setParameter(machine, machineUnitToPrintUnitMapper, motorConfigurationFacade, measurementAmplifierRepository, controllerParameterParametrized.getChangeable(),
				controllerParameterUnparametrizer.getChangeable(), controlParameterFacade, serviceExtendedControlFacade, channelCommandsExecutorService, exceptionHandler);
		// Attached after rtControl has its parameters, so PLC connection changes reach it only
		// when it is set up.
		listenable.addListener(rtControl);

		// The real-time manager receives the same PLC connection state and the configuration
		// before it is started.
		registerControlRealtimeManager.setParameter(listenable, configurationFacade);
		registerControlRealtimeManager.start();
		isStarted = true;

	}

}
