/*
 * Drives the PLC-side motor setup and motor modes in response to PLC and EtherCAT connection
 * state. Each PLC state change, start() and parametrize() lead into performParametrizing. On a
 * live connection after start, that method builds the read/write-backed delegates once, runs full
 * and direction parametrization through MotorParametrizer, then switches the motors on through the
 * completion callback. A lost connection drops the services, the parametrizer and the cached
 * modes, so the next connect rebuilds everything. Mode writes go through setMotorModes, which
 * caches the last written modes, and setStandby stores the digital mode to return to.
 */
package de.melvelor.register.machine.component.motor;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.motor.helicalgear.HelicalgearDelegate;
import de.melvelor.register.machine.component.motor.motioncontrol.MotionDelegate;
import de.melvelor.register.machine.component.motor.motioncontrol.MotorConstants;
import de.melvelor.register.machine.component.motor.motioncontrol.MotorModeConstants;
import de.melvelor.register.machine.component.motor.params.MotorParameterDelegate;
import de.melvelor.register.machine.component.motor.params.MotorWriteVariables;
import de.melvelor.register.machine.processor.api.motion.MotionControl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class MotorImpl implements Motor, Listenable.Listener<PlcConnectionState> {

	private static final Logger logger = Logger.getLogger(MotorImpl.class);

	/**
	 * PLC variable names for the two motor mode words; the digital one is also handed to
	 * MotorParametrizer for its save-and-restore.
	 */
	private static final String MOTOR_MODE_DIGITAL_VAR_NAME = ".MOTOR_MODE_DIGITAL";
	private static final String MOTOR_MODE_ANALOG_VAR_NAME = ".MOTOR_MODE_ANALOG";

	private ReadService readService;
	private WriteService writeService;
	private MotorWriteVariables motorWriteVariables;
	private MotorModeConstants motorModeConstants;
	private MotorConstants motorConstants;
	private MotorParameterDelegate motorParameterDelegate;
	private MotionDelegate motionDelegate;
	private HelicalgearDelegate helicalgearDelegate;
	/**
	 * Last modes written by setMotorModes; null means unknown and forces the next write. Cleared
	 * on disconnect and on a failed write.
	 */
	private Short currentDigitalMotorMode;
	/**
	 * Digital mode captured on entering standby and consumed on leaving it; null when not in
	 * standby.
	 */
	private Short standbyDigitalMotorMode;
	private Short currentAnalogMotorMode;

	private ExecutorService executorService;

	private final int placeCommandsTriggerTimeDelayMs = 100;
	private Machine machine;
	private IMotorConfigurationFacade motorConfigurationFacade;
	private ExceptionHandler exceptionHandler;
	private EKRDelegate ekrDelegate;
	private MotorParametrizer motorParametrizer;

	/**
	 * Three-valued: null before start(), true after it, false after shutdown();
	 * performParametrizing does nothing while it is null.
	 */
	private Boolean started;

	/**
	 * Read only when the delegates are built, so a later change does not reach an existing
	 * MotorParameterDelegate.
	 */
	private ConnectionState etherCATConnectionState;
	/**
	 * Kept even before start() so the parametrization launched by start() sees the latest state.
	 */
	private PlcConnectionState plcConnectionState;

	// TODO find better solution
	private final Completition doNothingCompletition = new Completition() {

		@Override
		public void onSuccessfulCompletition() {

			// do nothing
		}
	};

	public MotorImpl() {
	}

	private static Logger motorThreadLogger = Logger.getLogger("MTR");
	private final Set<Thread> threads = new CopyOnWriteArraySet<Thread>();

	// Tracks the threads inside motor operations and dumps their stacks when more than one is active.
	private synchronized void onStart(String method) {
		// The logged count is the number of threads registered before this one is added.
		motorThreadLogger.info("start " + method + " " + this.threads.size());
		this.threads.add(Thread.currentThread());
		// Example: a thread entering while another is still registered makes the size 2, so the
		// stacks of both threads are logged.
		if(this.threads.size() > 1) {
			motorThreadLogger.info("");
			motorThreadLogger.info("stacktrace for " + this.threads.size() + " threads");
			for (Thread thread : this.threads) {
				motorThreadLogger.info("stacktrace for thread " + thread.getName());
				StackTraceElement[] elements = thread.getStackTrace();
				for (StackTraceElement element : elements) {
					motorThreadLogger.info("     " + element.toString());
				}
			}
		}
	}

	private synchronized void onEnd(String method) {
		motorThreadLogger.info("end   " + method);
		this.threads.remove(Thread.currentThread());
	}

	public Listenable.Listener<ConnectionState> getEtherCATConnectionStateListener() {

		return this.etherCATConnectionStateListener;
	}

	private Listenable.Listener<ConnectionState> etherCATConnectionStateListener = new Listenable.Listener<ConnectionState>() {

		@Override
		public void changed(ConnectionState newEtherCATConnectionState) {

			MotorImpl.this.etherCATConnectionState = newEtherCATConnectionState;
		}
	};

	static {
		// Gives the MTR logger its own INFO level instead of an inherited one.
		motorThreadLogger.setLevel(Level.INFO);
	}

	/**
	 * This method will be called by the loose coupling mechanism to make all PlugIns aware of a new PLCConnectionState.
	 */
	@Override
	public void changed(PlcConnectionState newPlcConnectionState) {

		// Runs parametrization on the notifying thread while holding this monitor, so it is
		// serialized with start(), parametrize() and shutdown().
		synchronized(this) {
			this.plcConnectionState = newPlcConnectionState;

			Completition completition = new Completition() {

				@Override
				public void onSuccessfulCompletition() {

					internSwitchOn();
				}
			};

			this.performParametrizing(completition);
		}
	}

	/**
	 * Will be set by the MotorPlugin.
	 */
	void setParameter(ExecutorService executorService, Machine machine, IMotorConfigurationFacade motorConfigurationFacade, ExceptionHandler exceptionHandler, EKRDelegate ekrDelegate) {

		// Must run before start(), because the parametrization launched there reads these fields.
		this.executorService = executorService;
		this.machine = machine;
		this.motorConfigurationFacade = motorConfigurationFacade;
		this.exceptionHandler = exceptionHandler;
		this.ekrDelegate = ekrDelegate;
	}

	synchronized void start() {

		// Set before the thread starts; that thread's synchronized performParametrizing waits
		// until this method releases the monitor.
		this.started = true;

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Completition completition = new Completition() {

					@Override
					public void onSuccessfulCompletition() {

						internSwitchOn();
					}
				};

				performParametrizing(completition);
			}
		};

		// Parametrization runs on its own thread so start() returns without waiting for PLC
		// writes.
		Thread thread = new Thread(runnable, MotorImpl.class.getSimpleName() + "-Parameterstarter");
		thread.start();
	}

	/**
	 * Failures are logged and reported to the exception handler inside performParametrizing, so
	 * this method does not rethrow them.
	 */
	@Override
	public synchronized void parametrize() throws MotorException {

		// Parametrizing rebuilds the motion controls: they are switched on (feedback registered)
		// as after a connect.
		this.performParametrizing(new Completition() {

			@Override
			public void onSuccessfulCompletition() {

				internSwitchOn();
			}
		});
	}

	@Override
	public synchronized void parametrizeMotorDirection() throws MotorException {

		// Unlike parametrize(), errors here are wrapped and thrown to the caller, and no switch-on
		// follows.
		try {
			this.onStart("parametrizeMotorDirection()");
			this.motorParametrizer.parametrizeMotorDirection();
		}
		catch(Throwable exception) {
			throw new MotorException(exception);
		}
		finally {
			this.onEnd("parametrizeMotorDirection()");
		}
	}

	private synchronized void performParametrizing(Completition completition) {

		// Returns quietly until both a PLC state and start() have been seen; whichever comes last
		// triggers the work.
		if(this.plcConnectionState == null)
			return;

		if(this.started == null)
			return; // start() has not been called yet

		// Disconnect drops everything bound to the old connection so the next PlcConnected
		// rebuilds it; clearing the mode caches forces the next setMotorModes to write both modes.
		if(this.plcConnectionState instanceof PlcNotConnected) {
			this.readService = null;
			this.writeService = null;
			this.motorParametrizer = null;
			this.currentDigitalMotorMode = null;
			this.currentAnalogMotorMode = null;

			if(this.motorWriteVariables != null) {
				this.motorWriteVariables.dispose();
				this.motorWriteVariables = null;
			}
		}

		if(this.started == false) {
			if(this.helicalgearDelegate != null) {
				// TODO close motor channels
			}
			if(this.motorParameterDelegate != null) {
				// TODO what has to be done to disable the CopleyNET module
			}
			if(this.motionDelegate != null) {
				// TODO what has to be done to disable the Motion stuff
			}
		}

		if(!(this.plcConnectionState instanceof PlcConnected) || !this.started)
			return;

		PlcConnected plcConnected = (PlcConnected)this.plcConnectionState;
		// Refreshed on every call, but the delegates built below keep the services they were
		// created with until a disconnect resets motorParametrizer.
		this.readService = plcConnected.getReadService();
		this.writeService = plcConnected.getWriteService();

		try {
			logger.debug("start motor parametrization");
			// motorParametrizer serves as the marker that the delegate set for this connection
			// already exists.
			if(this.motorParametrizer == null) {

				this.motorWriteVariables = new MotorWriteVariables(this.writeService);
				this.motorModeConstants = new MotorModeConstants(this.readService);
				this.motorConstants = new MotorConstants(this.readService);

				this.motorParameterDelegate = new MotorParameterDelegate(this.etherCATConnectionState, this.readService, this.writeService, this.motorWriteVariables, this.ekrDelegate);
				this.motionDelegate = new MotionDelegate(this.readService, this.writeService, this.machine, this.executorService, this.placeCommandsTriggerTimeDelayMs);
				this.helicalgearDelegate = new HelicalgearDelegate(this.writeService, this.machine);
				this.motorParametrizer = new MotorParametrizer(this.machine, this.readService, this.writeService, this.motorModeConstants, this.motorConfigurationFacade, this.helicalgearDelegate, this.motorConstants, this.motorParameterDelegate, this.motionDelegate, MotorImpl.MOTOR_MODE_DIGITAL_VAR_NAME);
			}

			// Inside the try, so onEnd in finally always runs; removing a thread that was never
			// added leaves the set unchanged.
			onStart("performParametrizing(...)");

			this.motorParametrizer.parametrize();
			this.motorParametrizer.parametrizeMotorDirection();
			// Reached only when both steps completed without an exception.
			completition.onSuccessfulCompletition();
		}
		catch(Throwable exception) {
			// Any failure, including one from building the delegates, is logged and reported here
			// instead of thrown, and the completion is skipped.
			logger.error("Couldnot parametrize motors during startup.", exception);
			this.exceptionHandler.setException(MotorImpl.class, "performParametrizing(...)", exception);
		}
		finally {
			this.onEnd("performParametrizing(...)");
		}

	}

	void switchOff() throws MotorException {

		this.motionDelegate.switchOff();
		this.setMotorModes(this.motorModeConstants.getDigitalIdle(), this.motorModeConstants.getAnalogIdle());
	}

	void switchOn() throws MotorException {

		this.motionDelegate.switchOn();
		this.setMotorModes(this.motorModeConstants.getDigitalReady(), this.motorModeConstants.getAnalogOperational());
	}

	/**
	 * Turns a MotorException into a log entry and an exception-handler report, because the
	 * completion interface cannot throw.
	 */
	private void internSwitchOn() {

		try {
			this.switchOn();
		}
		catch(MotorException exception) {
			logger.error("Could not parametrize motors direction.", exception);
			this.exceptionHandler.setException(MotorImpl.class, "performParametrizing(...)", exception);
		}
	}

	@Override
	public void setStandby(boolean isStandby) throws MotorException {

		logger.debug("setStandby: " + isStandby);

		if(isStandby) {
			logger.debug("Going to standby mode from motor modes " + this.currentDigitalMotorMode + " and " + this.currentAnalogMotorMode);
			// Entering twice overwrites the saved mode with the idle mode written by the first
			// entry, so leaving afterwards switches nothing on.
			this.standbyDigitalMotorMode = this.currentDigitalMotorMode;
			this.motionDelegate.switchOff();
			this.setMotorModes(this.motorModeConstants.getDigitalIdle(), this.motorModeConstants.getAnalogHold());
		}
		else if(this.standbyDigitalMotorMode != null) {
			// On leaving, only a saved ready mode is restored, by switching on; idle or any other
			// value leaves the modes unchanged, and the saved mode is cleared either way.
			if(this.standbyDigitalMotorMode.shortValue() == this.motorModeConstants.getDigitalIdle()) {
				logger.debug("Standby motor mode was idle. Do nothing.");
			}
			else if(this.standbyDigitalMotorMode.shortValue() == this.motorModeConstants.getDigitalReady()) {
				logger.debug("Standby motor mode was ready. Going to switch on.");
				this.switchOn();
			}
			this.standbyDigitalMotorMode = null;
		}
		else {
			logger.debug("No standby modes defined. Do nothing.");
		}
	}

	@Override
	public MotionControl getMotionControl(int motorIndex) {

		return this.motionDelegate.getMotionControl(motorIndex);
	}

	// Writes only the motor modes that differ from the last written ones.
	private void setMotorModes(short targetDigitalMode, short targetAnalogMode) throws MotorException {

		// The write service is dropped while the controller connection is lost.
		if(this.writeService == null)
			throw new MotorException("Cannot write the motor modes: the controller is not connected.");
		try {
			// A null cache or a differing value marks a mode for writing. Example: with ready and
			// operational cached and a target of idle and operational, only the digital word is
			// written.
			boolean isDigital = this.currentDigitalMotorMode == null || !this.currentDigitalMotorMode.equals(targetDigitalMode);
			boolean isAnalog = this.currentAnalogMotorMode == null || !this.currentAnalogMotorMode.equals(targetAnalogMode);
			if(isDigital || isAnalog) {
				// Both words go out together in one acknowledged mass write.
				MassWriter massWriter = this.writeService.newMassWriter();
				if(isDigital) {
					WriteableInt digitalMotorMode = this.writeService.newWriteVariable(WriteableInt.class, MotorImpl.MOTOR_MODE_DIGITAL_VAR_NAME);
					digitalMotorMode.setValue(targetDigitalMode);
					// The cache is updated before the write is acknowledged; the catch below
					// clears it if the write fails.
					this.currentDigitalMotorMode = targetDigitalMode;
					massWriter.addToMassWriter(digitalMotorMode);
				}
				if(isAnalog) {
					WriteableInt analogMotorMode = this.writeService.newWriteVariable(WriteableInt.class, MotorImpl.MOTOR_MODE_ANALOG_VAR_NAME);
					analogMotorMode.setValue(targetAnalogMode);
					this.currentAnalogMotorMode = targetAnalogMode;
					massWriter.addToMassWriter(analogMotorMode);
				}
				massWriter.doAcknowledgedMassWrite();
			}
		}
		catch(ConnectivityException e) {
			// After a failed write the PLC state is unknown, so both caches are cleared to force a
			// full write next time.
			this.currentDigitalMotorMode = null;
			this.currentAnalogMotorMode = null;
			throw new MotorException(e);
		}
	}

	/**
	 * Switches off only if delegates exist, ignoring failures so disposal and the state change
	 * still happen.
	 */
	synchronized void shutdown() {

		if(this.motionDelegate != null) {
			try {
				this.switchOff();
			}
			catch(MotorException e) {}
			catch(RuntimeException e) {}
			this.motionDelegate.dispose();
		}
		this.started = false;
		// With started false this call returns before any PLC access, after first clearing
		// connection-bound state if the PLC is disconnected.
		this.performParametrizing(this.doNothingCompletition);

	}

}
