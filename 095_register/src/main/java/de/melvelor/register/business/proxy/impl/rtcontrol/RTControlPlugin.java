/*
 * Plugs the register control into the loose-coupling framework. connect looks up collaborators by
 * name. register publishes the RTControl under the RegisterController name and the realtime
 * runtime under the RegisterControlRuntime name. start wires the collaborators into both objects
 * and starts the realtime manager. Two property managers link the two parts: RTControl gets their
 * changeable sides in start, while the realtime manager was built in the constructor on their
 * listenable sides. start needs a successful connect first, because it dereferences the looked-up
 * references; shutdown undoes start only while the plug-in is marked started.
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RTControlPlugin implements IPlugIn {

	private final RTControl rtControl;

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
	 * Channel-command threads get a fixed name, so they are recognisable in thread dumps, and
	 * maximum priority, which takes effect as far as the platform honours Java priorities.
	 */
	private final ThreadFactory channelCommandsThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ChannelCommand-ExecutorService");
			thread.setPriority(Thread.MAX_PRIORITY);
			return thread;
		}
	};

	/**
	 * Both managers are named after ControlRealtimeParameter; the second adds an -Unparametrizer
	 * suffix so the two names differ.
	 */
	private final DefaultPropertyManager<ControlRealtimeParameter> controllerParameterParametrized;
	private final DefaultPropertyManager<Void> controllerParameterUnparametrizer;

	private boolean isStarted = false;

	private Machine machine;
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;

	/**
	 * The realtime manager exists from construction on, so register can hand out its runtime
	 * object whether or not start has run; its remaining parameters are only set in start.
	 */
	public RTControlPlugin() {
		this.rtControl = new RTControl();
		
		controllerParameterParametrized = new DefaultPropertyManager<>(ControlRealtimeParameter.class.getSimpleName());
		controllerParameterUnparametrizer = new DefaultPropertyManager<>(ControlRealtimeParameter.class.getSimpleName()+ "-Unparametrizer");
		registerControlRealtimeManager = RegisterControlRealtimeFactory.createRegisterControlRealtime(controllerParameterParametrized.getListenable(),controllerParameterUnparametrizer.getListenable());
	}

	@Override
	public boolean canShutdown() {
		return true;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Each collaborator is looked up by a name string, mostly the interface's class name; the
		// mapper is looked up by its PRODUCTION_IDENTIFIER constant instead.
		exceptionHandler = (ExceptionHandler) interfaceManager.queryInterface(ExceptionHandler.class.getName());

		listenable = (Listenable<PlcConnectionState>) interfaceManager
				.queryInterface(PlcConnectionState.class.getName());

		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());

		machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) interfaceManager
				.queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);

		controlParameterFacade = (IControlParameterFacade) interfaceManager
				.queryInterface(IControlParameterFacade.class.getName());
		
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		
		serviceExtendedControlFacade = (IServiceExtendedControlFacade)interfaceManager.queryInterface(IServiceExtendedControlFacade.class.getName());

		motorConfigurationFacade = (IMotorConfigurationFacade) interfaceManager
				.queryInterface(IMotorConfigurationFacade.class.getName());

		measurementAmplifierRepository = (MeasurementAmplifierRepository) interfaceManager
				.queryInterface(MeasurementAmplifierRepository.class.getName());
		
		configurationFacade = (IConfigurationFacade) interfaceManager.queryInterface(IConfigurationFacade.class.getName());

		// Success requires nine of the references to be non-null; exceptionHandler is queried but
		// is not part of this check, so connect can return true while it is null.
		if (listenable != null && machine != null && machineUnitToPrintUnitMapper != null && motorConfigurationFacade != null
				&& measurementAmplifierRepository != null && controlParameterFacade != null && globalControlServiceFacade != null && serviceExtendedControlFacade != null && configurationFacade != null) {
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
		interfaceManager.registerInterface(RegisterController.class.getName(), this.rtControl);
		interfaceManager.registerInterface(RegisterControlRuntime.class.getName(), registerControlRealtimeManager.getRegisterControlRealtime());
		return 50;
	}
	
	@Override
	public void shutdown() {
		// The guard keeps a shutdown before start away from the still-null executor; teardown
		// stops the realtime manager, detaches the listener, then lets the pool finish running
		// tasks while refusing new ones.
		if (isStarted) {
			registerControlRealtimeManager.shutdown();
			listenable.removeListener(rtControl);
			channelCommandsExecutorService.shutdown();
		}
		isStarted = false;
	}

	@Override
	public void start() throws Exception {
		// A new cached pool is created on every start, since shutdown leaves the previous one
		// unusable; threads are created on demand through the factory above.
		channelCommandsExecutorService = Executors.newCachedThreadPool(channelCommandsThreadFactory);
		rtControl.setParameter(machine, machineUnitToPrintUnitMapper, motorConfigurationFacade,
				measurementAmplifierRepository, controllerParameterParametrized.getChangeable(),controllerParameterUnparametrizer.getChangeable(), controlParameterFacade, serviceExtendedControlFacade, channelCommandsExecutorService,
				exceptionHandler);
		// The PLC state listener is attached only after rtControl holds all its dependencies, and
		// the realtime manager gets the same listenable before it is started.
		listenable.addListener(rtControl);
		this.registerControlRealtimeManager.setParameter(listenable,configurationFacade);
		registerControlRealtimeManager.start();
		isStarted = true;
	}
}
