/*
 * Connects the motor component to the plugin framework. connect looks up the shared services and
 * subscribes the single MotorImpl to PLC connection state changes, register publishes that
 * instance as Motor, and start gives it a new cached thread pool plus the looked-up services
 * before starting it. start must follow connect, because it passes on the fields that connect
 * fills.
 */
package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.macio.commons.exceptions.AbstractMacioException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * <<Facade>> für Motoren.
 *
 */
public class MotorPlugin implements IPlugIn {

	/**
	 * Instanz von {@link MotorImpl}.
	 */
	private final MotorImpl motor;
	/**
	 * Beobachtbarer {@link PlcConnectionState}.
	 */
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	/**
	 * Die {@link IGlobalControlServiceFacade}.
	 */
	private IGlobalControlServiceFacade globalControlServiceFacade;
	/**
	 * Die {@link IMotorConfigurationFacade}.
	 */
	private IMotorConfigurationFacade motorConfigurationFacade;
	/**
	 * {@link MessageProducer}.
	 */
	private MessageProducer messageProducer;
	/**
	 * The {@link ExecutorService} to use.
	 */
	private ExecutorService motorExecutorService;

	/**
	 * Instance of a {@link ThreadFactory}.
	 */
	private final ThreadFactory motorThreadFactory = new ThreadFactory() {
		// Every pool thread gets this same name, so thread names do not tell pool workers apart.
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "Motor-ExecutorService");
		}
	};
	/**
	 * Wurde initialisiert.
	 */
	private boolean isStarted = false;

	/**
	 * Die {@link Machine}.
	 */
	private Machine machine;

	/**
	 * Constructor of {@link MotorPlugin}.
	 */
	public MotorPlugin() {
		motor = new MotorImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canShutdown() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager) {
		plcConnectionStateListenable = (Listenable<PlcConnectionState>) interfaceManager
				.queryInterface(PlcConnectionState.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
				.queryInterface(IGlobalControlServiceFacade.class.getName());
		motorConfigurationFacade = (IMotorConfigurationFacade) interfaceManager
				.queryInterface(IMotorConfigurationFacade.class.getName());
		messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());
		// Only these three lookups are required; a missing configuration facade or message
		// producer still lets connect succeed, and start then hands the null on to the motor.
		if (plcConnectionStateListenable == null || machine == null || globalControlServiceFacade == null) {
			return false;
		}
		// MotorImpl parametrizes only once it holds both a connection state and a start call, so
		// whichever of this subscription's callbacks or start comes second triggers the work.
		plcConnectionStateListenable.addListener(motor);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(Motor.class.getName(), motor);
		return START_LEVEL_DEFAULT;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown() {
		// Stays null when start never ran.
		if (motorExecutorService != null) {
			// ExecutorService.shutdown refuses new tasks but lets running ones finish.
			motorExecutorService.shutdown();
		}
		if (plcConnectionStateListenable != null) {
			// Unsubscribing before motor.shutdown keeps a late connection change from starting a
			// new parametrization during teardown.
			plcConnectionStateListenable.removeListener(motor);
		}
		// Switches the motors off if a write service is still held, disposes the motion controls
		// and marks the motor stopped.
		motor.shutdown();
		isStarted = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() throws AbstractMacioException {
		// Each start builds a fresh pool, replacing any earlier reference.
		motorExecutorService = Executors.newCachedThreadPool(motorThreadFactory);
		motor.setParameter(motorExecutorService, machine, motorConfigurationFacade, messageProducer);
		motor.start();
		isStarted = true;
	}

}
