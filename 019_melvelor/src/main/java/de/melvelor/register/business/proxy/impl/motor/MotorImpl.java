/*
 * Drives the machine's motors through the PLC connection: it listens for connection-state changes
 * and, once both connected and started, rebuilds the mode constants and the delegates from the new
 * read and write services and hands them to a MotorParametrizer running on its own thread. When
 * that thread succeeds, the motors are switched on; a failure posts an error message. The two PLC
 * mode variables are written through setMotorModes, which keeps a cache of the last acknowledged
 * values. Standby saves the digital mode and restores "ready" on leaving. Connection state and the
 * started flag must both be set before any parametrization runs, in either order.
 */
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
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorConstants;
import de.melvelor.register.business.proxy.impl.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.business.proxy.impl.motor.params.MotorParameterDelegate;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Implementation of interface {@link Motor}.
 * 
 * 
 */
class MotorImpl implements Motor, Listenable.Listener<PlcConnectionState> {

	private static final Logger logger = Logger.getLogger(MotorImpl.class);
	
	/**
	 * PLC variable names of the digital and analog motor modes; MotorParametrizer also reads and
	 * rewrites the digital one.
	 */
	private static final String MOTOR_MODE_DIGITAL_VAR_NAME = ".MOTOR_MODE_DIGITAL";
	private static final String MOTOR_MODE_ANALOG_VAR_NAME = ".MOTOR_MODE_ANALOG";

	private ReadService readService;
	private WriteService writeService;
	private MotorModeConstants motorModeConstants;
	private MotorConstants motorConstants;
	private MotorParameterDelegate motorParameterDelegate;
	private MotionDelegate motionDelegate;
	private HelicalgearDelegate helicalgearDelegate;

	/**
	 * Last acknowledged mode values; null means unknown and forces the next setMotorModes call to
	 * write that variable.
	 */
	private Short currentDigitalMotorMode;
	/**
	 * Digital mode saved by setStandby(true); null when no standby is pending.
	 */
	private Short standbyDigitalMotorMode;
	private Short currentAnalogMotorMode;

	private ExecutorService executorService;

	private int placeCommandsTriggerTimeDelayMs;

	private MachineUnitRepository machineUnitRepository;
	private IMotorConfigurationFacade motorConfigurationFacade;

	private MessageProducer messageProducer;

	private MotorParametrizer motorParametrizer;

	/**
	 * Stays null until start() or shutdown() runs, and while null performParametrizing does
	 * nothing.
	 */
	private Boolean started;
	private PlcConnectionState plcConnectionState;

	/**
	 * Called when the PLC connection state changes; parametrizes the motors.
	 */
	public void changed(PlcConnectionState newPlcConnectionState) {
		// Locks the same monitor as the synchronized methods, so a state change cannot interleave
		// with start, parametrize or shutdown.
		synchronized (this) {
			this.plcConnectionState = newPlcConnectionState;
			performParametrizing();
		}
	}

	/**
	 * 
	 * Sets dependencies to internal services
	 * 
	 */
	void setParameter(final ExecutorService executorService,
			final MachineUnitRepository machineUnitRepository,
			final IGlobalControlServiceFacade globalControlServiceFacade,
			final IMotorConfigurationFacade motorConfigurationFacade,
			final MessageProducer messageProducer) {

		this.executorService = executorService;
		this.machineUnitRepository = machineUnitRepository;
		// The delay is read once here and passed to every MotionDelegate built later.
		this.placeCommandsTriggerTimeDelayMs = globalControlServiceFacade.getSetpointMotorCommandsTriggerDelayTimeMs();
		this.motorConfigurationFacade = motorConfigurationFacade;
		this.messageProducer = messageProducer;

	}

	synchronized void start() {
		started = true;
		performParametrizing();
	}

	/**
	 * Switches the motors off if connected, then parametrizes them in a new
	 * thread.
	 * 
	 */
	@Override
	public synchronized void parametrize() throws MotorException {
		// Switching off writes through the write service, which exists only while connected; when
		// disconnected the call just refreshes the state.
		if (plcConnectionState instanceof PlcConnected) {
			switchOff();
		}
		performParametrizing();
	}

	/**
	 * Parametrizes the motors according to configuration.
	 * 
	 */
	private synchronized void performParametrizing() {
		if (plcConnectionState == null || started == null) {
			// nothing to do
			return;
		}
		// Dropping the cached modes on disconnect makes the first setMotorModes after reconnecting
		// write both variables.
		if (plcConnectionState instanceof PlcNotConnected) {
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
		// Each connected callback builds new constants and delegates from that connection's
		// services, replacing the previous ones.
		if (plcConnectionState instanceof PlcConnected && started) {
			PlcConnected connected = (PlcConnected) plcConnectionState;
			this.readService = connected.getReadService();
			this.writeService = connected.getWriteService();
			try {
				logger.debug("start motor parametrization");
				motorModeConstants = new MotorModeConstants(readService);
				motorConstants = new MotorConstants(readService);

				motorParameterDelegate = new MotorParameterDelegate(
						readService, writeService);
				motionDelegate = new MotionDelegate(readService, writeService,
						machineUnitRepository, executorService,
						placeCommandsTriggerTimeDelayMs);
				helicalgearDelegate = new HelicalgearDelegate(writeService,
						machineUnitRepository);

				motorParametrizer = new MotorParametrizer(machineUnitRepository,
						readService, writeService, motorModeConstants,
						motorConfigurationFacade, helicalgearDelegate,
						motorConstants, motorParameterDelegate,
						motionDelegate, MOTOR_MODE_DIGITAL_VAR_NAME);
				// These callbacks run on the parametrizer's thread after performParametrizing has
				// returned, outside this object's lock.
				final MotorParametrizerResultAction motorParametrizerResultAction = new MotorParametrizerResultAction() {
					@Override
					public void afterSuccessfulCompletion() {
						try {
							switchOn();
							logger.debug("end motor parametrization");
						} catch (MotorException exception) {
							logger.error(
									"Could not parametrize motors during startup.",
									exception);
							Message message = new Message(MessageType.ERROR,
									true,
									"melvelor.register.motor.startup.failed");
							messageProducer.addMessage(message);
						}
					}

					@Override
					public void onException(Throwable throwable) {
						logger.error(
								"Could not parametrize motors during startup.",
								throwable);
						Message message = new Message(MessageType.ERROR, true,
								"melvelor.register.motor.startup.failed");
						messageProducer.addMessage(message);
					}
				};
				// Returns at once; the outcome arrives later through the action above.
				motorParametrizer.parametrize(motorParametrizerResultAction);				
			} catch (ConnectivityException exception) {
				// Covers failures raised before the thread starts, reported with the same message
				// key as failures inside the thread.
				logger.error("Couldn't parametrize motors during startup.",
						exception);
				Message message = new Message(MessageType.ERROR, true,
						"melvelor.register.motor.startup.failed");
				messageProducer.addMessage(message);
			}
		}
	}

	/**
	 * Needs motionDelegate and motorModeConstants, which exist only after a connected, started
	 * parametrization.
	 */
	void switchOff() throws MotorException {
		motionDelegate.switchOff();
		setMotorModes(motorModeConstants.getDigitalIdle(),
				motorModeConstants.getAnalogIdle());
	}

	void switchOn() throws MotorException {
		motionDelegate.switchOn();
		setMotorModes(motorModeConstants.getDigitalReady(),
				motorModeConstants.getAnalogOperational());
	}
	
	public void setStandby(boolean on) throws MotorException {
		logger.debug("setStandby: " + on);
		if (on) {
			logger.debug("Going to standby mode from motor modes " + this.currentDigitalMotorMode + " and " + this.currentAnalogMotorMode);
			// A second standby call saves the idle mode written by the first, so leaving standby
			// afterwards does not switch on.
			standbyDigitalMotorMode = this.currentDigitalMotorMode;
			this.motionDelegate.switchOff();
			this.setMotorModes(motorModeConstants.getDigitalIdle(),
					motorModeConstants.getAnalogHold());
		} else {
			if (standbyDigitalMotorMode != null) {
				// Only a saved "ready" mode leads to switchOn; any other saved value is just
				// cleared.
				if (standbyDigitalMotorMode == motorModeConstants.getDigitalIdle()) {
					logger.debug("Standby motor mode was idle. Do nothing.");
				} else if (standbyDigitalMotorMode == motorModeConstants.getDigitalReady()) {
					logger.debug("Standby motor mode was ready. Going to switch on.");
					switchOn();
				}
				standbyDigitalMotorMode = null;
			} else {
				logger.debug("No standby modes defined. Do nothing.");
			}
		}
	}

	@Override
	public MotionControl getMotionControl(int motorIndex) {
		// The delegate is created only by the first connected, started parametrization.
		return this.motionDelegate.getMotionControl(motorIndex);
	}

	private void setMotorModes(final short digitalMode, final short analogMode)
			throws MotorException {
		// The write service is dropped while the controller connection is lost.
		if (writeService == null) {
			throw new MotorException("Cannot write the motor modes: the controller is not connected.");
		}
		try {
			// Writes a variable only when it differs from the cache; with digital cached at ready
			// and a request for ready and hold, only the analog variable is written.
			if (currentDigitalMotorMode == null
					|| !(currentDigitalMotorMode.equals(digitalMode))) {
				final WriteableInt digitalMotorMode = (WriteableInt) writeService
						.newWriteVariable(WriteableInt.class,
								MOTOR_MODE_DIGITAL_VAR_NAME);
				digitalMotorMode.setValue(digitalMode);
				writeService.doAcknowledgedWrite(digitalMotorMode);
				// The cache is updated only after an acknowledged write, so a failed write leaves
				// the old value in place.
				currentDigitalMotorMode = digitalMode;
			}
			if (currentAnalogMotorMode == null
					|| !(currentAnalogMotorMode.equals(analogMode))) {
				final WriteableInt analogMotorMode = (WriteableInt) writeService
						.newWriteVariable(WriteableInt.class,
								MOTOR_MODE_ANALOG_VAR_NAME);
				analogMotorMode.setValue(analogMode);
				writeService.doAcknowledgedWrite(analogMotorMode);
				currentAnalogMotorMode = analogMode;
			}
		} catch (final ConnectivityException e) {
			throw new MotorException(e);
		}
	}

	synchronized void shutdown() {
		if (motionDelegate != null) {
			try {
				// Dispose still runs even if switching off fails, for example while disconnected.
				switchOff();
			} catch (MotorException exception) {
				// do nothing. Next call will dispose instance
			}
			motionDelegate.dispose();
		}
		started = false;
		// With started now false the connected branch is skipped; this only clears services and
		// modes if the PLC is disconnected.
		performParametrizing();
	}
}
