/*
 * Hooks the motor component into the plug-in framework. connect looks up the collaborators and
 * subscribes the motor to PLC connection state, and register publishes it as the Motor interface.
 * start creates the thread pool, wires the EKR delegate and the motor, subscribes to EtherCAT
 * state and starts the motor. shutdown undoes these steps. start relies on the fields filled by
 * connect.
 */
package de.melvelor.register.machine.component.motor;

import de.melvelor.connectivity.api.ethercat.EtherCATDevice;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MotorPlugin implements IPlugIn {

	// TODO move to motorimpl
	private final MotorImpl motor = new MotorImpl();

	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private EtherCATDevice etherCATDevice;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IMotorConfigurationFacade motorConfigurationFacade;
	private ExceptionHandler exceptionHandler;
	private EKRProducts ekrProducts;
	/**
	 * Created eagerly but without products until start() passes them in.
	 */
	private EKRDelegate ekrDelegate = new EKRDelegate();

	private ExecutorService motorExecutorService;

	/**
	 * Every pool thread gets the same name, so motor work shows under one name in thread dumps.
	 */
	private final ThreadFactory motorThreadFactory = new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {

			return new Thread(runnable, "Motor-ExecutorService");
		}
	};

	private boolean isStarted = false;
	private Machine machine;

	@Override
	public boolean canShutdown() {

		return true;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {

		this.plcConnectionStateListenable = (Listenable<PlcConnectionState>)interfaceManager.queryInterface(PlcConnectionState.class.getName());
		this.etherCATDevice = (EtherCATDevice)interfaceManager.queryInterface(EtherCATDevice.class.getName());
		this.machine = (Machine)interfaceManager.queryInterface(Machine.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade)interfaceManager.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.motorConfigurationFacade = (IMotorConfigurationFacade)interfaceManager.queryInterface(IMotorConfigurationFacade.class.getName());
		this.exceptionHandler = (ExceptionHandler)interfaceManager.queryInterface(ExceptionHandler.class.getName());
		this.ekrProducts = (EKRProducts)interfaceManager.queryInterface(EKRProducts.class.getName());

		// If any of these six is null, the plug-in reports failure and the motor is never
		// subscribed.
		if(this.plcConnectionStateListenable != null && this.etherCATDevice != null && this.machine != null && this.globalControlServiceFacade != null && this.exceptionHandler != null && this.ekrProducts != null) {
			// Subscribed before start(): the motor records states arriving earlier but
			// parametrizes only once start() has run.
			this.plcConnectionStateListenable.addListener(this.motor);
			return true;
		}
		return false;
	}

	@Override
	public boolean isStarted() {

		return this.isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {

		interfaceMgr.registerInterface(Motor.class.getName(), this.motor);
		return START_LEVEL_DEFAULT; // TODO motors should be forwared before starting synchronize-service
	}

	@Override
	public void shutdown() {

		// Stops the pool from accepting new tasks first, then removes both listeners so no state
		// change triggers new work, and only then switches the motor off.
		if(this.motorExecutorService != null) {
			this.motorExecutorService.shutdown();
		}
		if(this.plcConnectionStateListenable != null) {
			this.plcConnectionStateListenable.removeListener(this.motor);
		}
		if(this.etherCATDevice != null) {
			this.etherCATDevice.getConnectionStateListenable().removeListener(this.motor.getEtherCATConnectionStateListener());
		}

		this.motor.shutdown();
		this.isStarted = false;
	}

	@Override
	public void start() {

		// The pool goes to the motor, which passes it to each MotionDelegate it builds.
		this.motorExecutorService = Executors.newCachedThreadPool(this.motorThreadFactory);
		this.ekrDelegate.setParameter(this.ekrProducts);
		this.motor.setParameter(this.motorExecutorService, this.machine, this.motorConfigurationFacade, this.exceptionHandler, this.ekrDelegate);
		// Subscribed before motor.start() so EtherCAT states arriving during parametrization are
		// recorded.
		this.etherCATDevice.getConnectionStateListenable().addListener(this.motor.getEtherCATConnectionStateListener());
		this.motor.start();
		this.isStarted = true;
	}
}
