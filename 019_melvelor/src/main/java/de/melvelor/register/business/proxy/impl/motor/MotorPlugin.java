/*
 * Plug-in that owns one MotorImpl and ties it into the plug-in framework. connect looks up the
 * services and subscribes the motor to PLC connection-state changes, register publishes it under
 * the Motor interface name, start creates the executor and starts the motor, and shutdown undoes
 * these steps.
 */
package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MotorPlugin implements IPlugIn {

	private final MotorImpl motor = new MotorImpl();

	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	private MachineUnitRepository machineUnitRepository;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private IMotorConfigurationFacade motorConfigurationFacade;
	private MessageProducer messageProducer;
	private ExecutorService motorExecutorService;
	/**
	 * Every thread of the pool gets the same name.
	 */
	private final ThreadFactory motorThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "Motor-ExecutorService");
		}
	};

	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		return true;
	}

	/**
	 * Connects to interfaces.
	 */
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {

		// Unchecked cast: the interface found under the PlcConnectionState name is used as a
		// listenable of that state.
		this.plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager
				.queryInterface(PlcConnectionState.class.getName());
		this.machineUnitRepository = (MachineUnitRepository) interfaceManager
				.queryInterface(MachineUnitRepository.class.getName());
		this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.motorConfigurationFacade = (IMotorConfigurationFacade) interfaceManager
				.queryInterface(IMotorConfigurationFacade.class.getName());
		this.messageProducer = (MessageProducer) interfaceManager
				.queryInterface(MessageProducer.class.getName());

		// Only these three are required; the motor configuration facade and the message producer
		// may still be null.
		if (plcConnectionStateListenable != null
				&& machineUnitRepository != null
				&& globalControlServiceFacade != null) {
			// Subscribing here, before start, lets connection changes be recorded early; the motor
			// does not parametrize until start sets its started flag.
			plcConnectionStateListenable.addListener(motor);
			return true;
		}
		return false;
	}

	@Override
	public boolean isStarted() {
		return this.isStarted;
	}

	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Motor.class.getName(), this.motor);
		return 50;
	}

	/**
	 * Stops the executor, removes the connection listener and shuts down the
	 * motor.
	 */
	public void shutdown() {
		if (motorExecutorService != null) {
			// The executor stops and the listener is removed before the motor shuts down, so no
			// further state changes arrive during its shutdown.
			motorExecutorService.shutdown();
		}
		if (plcConnectionStateListenable != null) {
			plcConnectionStateListenable.removeListener(motor);
		}
		motor.shutdown();
		this.isStarted = false;
	}

	@Override
	public void start() throws AbstractMacioException {
		// A new pool is created on every start and handed to the motor along with the services
		// from connect.
		motorExecutorService = Executors
				.newCachedThreadPool(motorThreadFactory);
		motor.setParameter(motorExecutorService, machineUnitRepository,
				globalControlServiceFacade, motorConfigurationFacade,
				messageProducer);
		motor.start();
		isStarted = true;
	}
}
