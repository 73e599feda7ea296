package de.melvelor.register.business.proxy.impl.motor;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorConstants;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.business.proxy.impl.motor.params.MotorParameterDelegate;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Parametrization starts only once both a PLC connection state is known and start() has been
 * called, in either order. start, shutdown, parametrize and the connection callback all
 * synchronize on this instance.
 */
class MotorImpl implements Motor, Listenable.Listener<PlcConnectionState> {

	private static final Logger logger = Logger.getLogger(MotorImpl.class);

	/**
	 * The symbolic name of 'MOTOR_MODE_DIGITAL' variable.
	 */
	// TODO extern?
	private static final String MOTOR_MODE_DIGITAL_VAR_NAME = ".MOTOR_MODE_DIGITAL";
	/**
	 * The symbolic name of 'MOTOR_MODE_ANALOG' variable.
	 */
	// TODO extern?
	private static final String MOTOR_MODE_ANALOG_VAR_NAME = ".MOTOR_MODE_ANALOG";

	/**
	 * Propertymanager für den 'Parametrisierungsvorgang'-Status.
	 */
	private final DefaultPropertyManager<Boolean> parametrizingPropertyManager;
	/**
	 * Object for reading values via connectivity.
	 */
	private ReadService readService;
	/**
	 * Object for writing values via connectivity.
	 */
	private WriteService writeService;
	/**
	 * Constants of {@link MotorModeConstants}.
	 */
	private MotorModeConstants motorModeConstants;
	/**
	 * Constants of {@link MotorConstants}.
	 */
	private MotorConstants motorConstants;
	/**
	 * <<Delegate>> für Motorparameter.
	 */
	private MotorParameterDelegate motorParameterDelegate;
	/**
	 * <<Delegate>> für Motion Control.
	 */
	private MotionDelegate motionDelegate;
	/**
	 * <<Delegate>> für Getriebe.
	 */
	private HelicalgearDelegate helicalgearDelegate;
	/**
	 * Aktueller codierter Zustand für die Motorregelung (digital).
	 */
	private Short currentDigitalMotorMode;
	/**
	 * Motormodus (digital) wenn auf Standby Modus geschalten wird.
	 */
	private Short standbyDigitalMotorMode;
	/**
	 * Aktueller codierter Zustand für die Motorregelung (analog).
	 */
	private Short currentAnalogMotorMode;
	/**
	 * {@link ExecutorService} to use.
	 */
	private ExecutorService executorService;
	/**
	 * Time delay between two triggers of telegram sending in milliseconds.
	 */
	private final int placeCommandsTriggerTimeDelayMs = 100;
	/**
	 * The machine.
	 */
	private Machine machine;
	/**
	 * {@link IMotorConfigurationFacade}.
	 */
	private IMotorConfigurationFacade motorConfigurationFacade;
	/**
	 * {@link MessageProducer}.
	 */
	private MessageProducer messageProducer;
	/**
	 * Motoren-parametrisierer.
	 */
	private MotorParametrizer motorParametrizer;

	/**
	 * {@code null} if not initialized, {@code true} if started and {@code false} if stopped.
	 */
	private Boolean started;

	/**
	 * The {@link PlcConnectionState} of the interface.
	 */
	private PlcConnectionState plcConnectionState;

	/**
	 * Constructor of {@link MotorImpl}.
	 */
	public MotorImpl() {
		// The flag starts as false, so listeners see "not parametrizing" before the first run.
		parametrizingPropertyManager = new DefaultPropertyManager<Boolean>(MotorImpl.class.getSimpleName()
				+ "-parametrizing");
		parametrizingPropertyManager.getChangeable().change(false);
	}

	/**
	 * Zur Verwendung als Listener der PlcConnectionState während der Ankopplung.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void changed(PlcConnectionState newPlcConnectionState) {
		// Uses the same monitor as start() and shutdown(), so the connection state and the started
		// flag are read together consistently.
		synchronized (MotorImpl.this) {
			plcConnectionState = newPlcConnectionState;
			performParametrizing();
		}
	}

	void setParameter(final ExecutorService executorService, final Machine machine,
			final IMotorConfigurationFacade motorConfigurationFacade, final MessageProducer messageProducer) {
		this.executorService = executorService;
		this.machine = machine;
		this.motorConfigurationFacade = motorConfigurationFacade;
		this.messageProducer = messageProducer;
	}

	/**
	 * To be called from within plugin start method. Start action is not performed because we may not have machine
	 * connection yet. Action is postponed until a plc connection is available and the method
	 * {@link #performParametrizing()} is called (from within {@link #changed(PlcConnectionState)}).
	 */
	synchronized void start() {
		// If no connection state has arrived yet, performParametrizing returns at once and the run
		// happens later from changed().
		started = true;
		performParametrizing();
	}

	/**
	 * Parametrizes all motors. The motor mode is set to "idle" first, then it is set to "operational" mode again.
	 * 
	 * @throws MotorException in case of all kind of motor exceptions.
	 */
	@Override
	public synchronized void parametrize() throws MotorException {
		// switchOff writes through the current write service, so it is attempted only while
		// connected.
		if (plcConnectionState instanceof PlcConnected) {
			switchOff();
		}
		performParametrizing();
	}

	/**
	 * Führt die Parametrisierung durch.
	 */
	private synchronized void performParametrizing() {
		// started is null until start() runs, and plcConnectionState is null until the first
		// callback. Whichever of the two arrives second triggers the run.
		if (plcConnectionState == null || started == null) {
			// Parametrisierung kann nicht durchgeführt werden, da Voraussetzungen nicht erfüllt.
			return;
		}

		// cleanup connection
		if (plcConnectionState instanceof PlcNotConnected) {
			// Drops the services of the lost connection so no later call uses them.
			readService = null;
			writeService = null;
			currentDigitalMotorMode = null;
			currentAnalogMotorMode = null;
		}

		if (started == false) {
			if (helicalgearDelegate != null) {
			}
			if (motorParameterDelegate != null) {
			}
			if (motionDelegate != null) {
			}
		}
		// Every connected run rebuilds the constants, delegates and parametrizer from the current
		// connection's services, so a reconnect replaces all of them.
		if (plcConnectionState instanceof PlcConnected && started) {
			final PlcConnected connected = (PlcConnected) plcConnectionState;
			readService = connected.getReadService();
			writeService = connected.getWriteService();

			// notify start of parametrization
			parametrizingPropertyManager.getChangeable().change(true);

			try {
				logger.debug("start motor parametrization");
				// initialize immutables
				motorModeConstants = new MotorModeConstants(readService);
				motorConstants = new MotorConstants(readService);
				// initialize delegates
				motorParameterDelegate = new MotorParameterDelegate(readService, writeService);
				motionDelegate = new MotionDelegate(readService, writeService, machine, executorService,
						placeCommandsTriggerTimeDelayMs);
				helicalgearDelegate = new HelicalgearDelegate(writeService, machine);

				// instantiate parametrizer
				motorParametrizer = new MotorParametrizer(machine, readService, writeService, motorModeConstants,
						motorConfigurationFacade, helicalgearDelegate, motorConstants, motorParameterDelegate,
						motionDelegate, MOTOR_MODE_DIGITAL_VAR_NAME);

				// These callbacks run on the parametrizer's own thread, not under this object's
				// monitor. On success the motors are switched on, and the flag is cleared in
				// finally so listeners see the end even if switchOn fails.
				final MotorParametrizerResultAction motorParametrizerResultAction = new MotorParametrizerResultAction() {
					@Override
					public void afterSuccessfulCompletion() {
						try {
							switchOn();
							logger.debug("end motor parametrization");
						} catch (final MotorException exception) {
							logger.error("Could not parametrize motors during startup.", exception);
							final Message message = new Message(MessageType.ERROR, true,
									"melvelor.register.motor.startup.failed");
							messageProducer.addMessage(message);
						} finally {
							parametrizingPropertyManager.getChangeable().change(false);
						}
					}

					@Override
					public void onException(final Throwable throwable) {
						logger.error("Could not parametrize motors during startup.", throwable);
						final Message message = new Message(MessageType.ERROR, true,
								"melvelor.register.motor.startup.failed");
						messageProducer.addMessage(message);
						parametrizingPropertyManager.getChangeable().change(false);
					}
				};

				// parametrize async
				motorParametrizer.parametrize(motorParametrizerResultAction);
			} catch (final de.melvelor.connectivity.api.access.ConnectivityException exception) {
				// Only exceptions thrown while building the constants and delegates arrive here.
				// Failures during the asynchronous run go to onException.
				logger.error("Couldnot parametrize motors during startup.", exception);
				final Message message = new Message(MessageType.ERROR, true, "melvelor.register.motor.startup.failed");
				messageProducer.addMessage(message);
				parametrizingPropertyManager.getChangeable().change(false);
			}
		}
	}

	/**
	 * Schaltet alle Motorcontroller in den Betriebsbereitschaft-Zustand.
	 * 
	 * @throws MotorException in case of any kind of motor exception.
	 */
	void switchOff() throws MotorException {
		// Motion is switched off before the modes change to digital idle and analog idle.
		motionDelegate.switchOff();
		setMotorModes(motorModeConstants.getDigitalIdle(), motorModeConstants.getAnalogIdle());
	}

	/**
	 * Schaltet den Motor ein bzw. führt Enabling (in den Operational Enabled State) durch.
	 * 
	 * @throws MotorException in case of any kind of motor exception.
	 */
	void switchOn() throws MotorException {
		// Motion is enabled first, then the modes move to digital ready and analog operational.
		motionDelegate.switchOn();
		setMotorModes(motorModeConstants.getDigitalReady(), motorModeConstants.getAnalogOperational());
	}

	/**
	 * Geht in den Standby Modus bzw. stellt den Zustand aus dem Standby Modus wieder her.
	 * 
	 * @throws MotorException in case of any kind of motor exception.
	 */
	@Override
	public void setStandby(final boolean isStandby) throws MotorException {
		logger.debug("setStandby: " + isStandby);
		if (isStandby) {
			logger.debug("Going to standby mode from motor modes " + currentDigitalMotorMode + " and "
					+ currentAnalogMotorMode);
			// Only the digital mode is saved. When leaving standby, switchOn sets the analog mode
			// again. Calling with true twice saves idle the second time, because the first call
			// already set idle. For example, saved ready followed by saved idle means leaving
			// standby switches nothing on.
			standbyDigitalMotorMode = currentDigitalMotorMode;
			motionDelegate.switchOff();
			setMotorModes(motorModeConstants.getDigitalIdle(), motorModeConstants.getAnalogHold());
		} else {
			// null means standby was never entered or has already been left. A saved value other
			// than idle or ready is simply cleared.
			if (standbyDigitalMotorMode != null) {
				if (standbyDigitalMotorMode.shortValue() == motorModeConstants.getDigitalIdle()) {
					logger.debug("Standby motor mode was idle. Do nothing.");
				} else if (standbyDigitalMotorMode.shortValue() == motorModeConstants.getDigitalReady()) {
					logger.debug("Standby motor mode was ready. Going to switch on.");
					this.switchOn();
				}
				standbyDigitalMotorMode = null;
			} else {
				logger.debug("No standby modes defined. Do nothing.");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MotionControl getMotionControl(final int motorIndex) {
		return motionDelegate.getMotionControl(motorIndex);
	}

	/**
	 * Setzt den übergebenen Motormode. Vergleicht dabei mit dem aktuellem Motormode, um ggf. einen Schreibzugriff auf
	 * die SPS zu unterlassen.
	 * 
	 * @param targetDigitalMode der Zielmodus für Digitalbetrieb.
	 * @param targetAnalogMode der Zielmodus für Analogbetrieb.
	 * @throws MotorException in case of connectivity exceptions.
	 */
	private void setMotorModes(final short targetDigitalMode, final short targetAnalogMode) throws MotorException {
		// The write service is dropped while the controller connection is lost.
		if (writeService == null) {
			throw new MotorException("Cannot write the motor modes: the controller is not connected.");
		}
		try {
			// The cache is null until the first write after connecting, so that call writes both
			// variables. The cache is set only here; MotorParametrizer writes the digital
			// variable directly.
			final boolean skipSettingDigitalMotorMode = currentDigitalMotorMode != null
					&& currentDigitalMotorMode.equals(targetDigitalMode);
			if (!skipSettingDigitalMotorMode) {
				final WriteableInt digitalMotorMode = writeService.newWriteVariable(WriteableInt.class,
						MOTOR_MODE_DIGITAL_VAR_NAME);
				digitalMotorMode.setValue(targetDigitalMode);
				writeService.doAcknowledgedWrite(digitalMotorMode);
				currentDigitalMotorMode = targetDigitalMode;
			}
			final boolean skipSettingAnalogMotorMode = currentAnalogMotorMode != null
					&& currentAnalogMotorMode.equals(targetAnalogMode);
			if (!skipSettingAnalogMotorMode) {
				final WriteableInt analogMotorMode = writeService.newWriteVariable(WriteableInt.class,
						MOTOR_MODE_ANALOG_VAR_NAME);
				analogMotorMode.setValue(targetAnalogMode);
				writeService.doAcknowledgedWrite(analogMotorMode);
				currentAnalogMotorMode = targetAnalogMode;
			}
		} catch (final ConnectivityException e) {
			// If the analog write fails, the digital write may already have taken effect.
			throw new MotorException(e);
		}
	}

	/**
	 * Dispose motion controls.
	 */
	synchronized void shutdown() {

		// motionDelegate is null until a connected run has happened, so switch-off is skipped. A
		// failed switch-off is ignored so that dispose still runs.
		if (motionDelegate != null) {
			try {
				if (writeService != null) {
					switchOff();
				}
			} catch (final MotorException exception) {
				// ignore
			}
			motionDelegate.dispose();
		}

		// reset
		started = false;
		// With started false this only clears the services when disconnected; no new run is
		// started.
		performParametrizing();
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<Boolean> getParametrizingListenable() {
		return parametrizingPropertyManager.getListenable();
	}

}
