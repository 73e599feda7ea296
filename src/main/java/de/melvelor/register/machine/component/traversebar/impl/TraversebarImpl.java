/*
 * Builds the traversebar's PLC-side objects as connection states arrive through changed(). On
 * connect it reads the mode constants, creates the mode commands and motion control, and registers
 * read handlers for the mode status and the motor data. On disconnect it drops the services. The
 * instance serves as its own controller and as its own connection listener. setActivationState
 * enables the mode commands and writes the mode switch, and it needs a prior connect.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.motion.MotionControlFactory;
import de.melvelor.register.machine.component.motion.MotionControlImpl;
import de.melvelor.register.machine.component.motion.MotionFeedbackBuilder;
import de.melvelor.register.machine.component.traversebar.api.Context;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.controller.ControlControl;
import de.melvelor.register.machine.component.traversebar.api.controller.Controller;
import de.melvelor.register.machine.component.traversebar.api.parameter.ParametrizerImpl;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;
import de.melvelor.register.machine.processor.api.motion.MotionControl;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * This is the base class of the traversebar. It allows control of its various parameters.
 * 
 */
public class TraversebarImpl implements Traversebar, Controller, Listenable.Listener<PlcConnectionState> {
	/**
	 * PLC variable names. The mode-switch name is used both by the auto/manual commands and by the
	 * activation write.
	 */
	private static final String MOTOR_COMMAND_VAR_NAME = ".TRAVERSE_COMMAND_MOTOR_HMI";
	private static final String MODE_SWITCH_VAR_NAME = ".TRAVERSE_MODE_SWITCH";
	private static final String CONTROL_FEEDBACK_VAR_NAME = ".TRAVERSE_MODE_STATUS_SPLITTED";
	private static final String OUT_TRAVERSE_MOTOR_PROCESSDATA_VAR_NAME = ".OUT_TRAVERSE_MOTOR_PROCESS_DATA";
	private static final String OUT_TRAVERSE_MOTOR_FEEDBACK_VAR_NAME = ".OUT_TRAVERSE_MOTOR_FEEDBACK";

	private static final Logger log = Logger.getLogger(TraversebarImpl.class);
	
	private final Context context;
	private final String debugIdentifier;
	private final ExecutorService executorService; 
	private final int placeCommandsTriggerTimeDelayMs;
	/**
	 * Created once and told about every connection state change, before anything else happens in
	 * changed().
	 */
	private final ParametrizerImpl parametrizer;
	private final MotionFeedbackBuilder motionFeedbackBuilder;

	/**
	 * These are set on connect. The services are nulled on disconnect, while motionControl and
	 * controlControl keep the last connection's objects.
	 */
	private WriteService writeService;
	private ReadService readService;
	private MotionControl motionControl;
	private ControlControlImpl controlControl;

	/**
	 * Creates a new traversebar.
	 * 
	 * @param context Context in which the traversebar lives.
     * @param debugIdentifier Identifies this instance for debugging purposes.
	 * @param executorService Executes asynchronous operations.
	 * @param placeCommandsTriggerTimeDelayMs How long to wait between generating a command and having it actively sent to PLC.
	 */
	TraversebarImpl(Context context, String debugIdentifier, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs) {
		this.context = context;
		this.debugIdentifier = debugIdentifier;
		this.executorService = executorService; 
		this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
		this.parametrizer = new ParametrizerImpl(context);
		// Passed to the motion control factory on each connect. The casts to
		// TraversebarMotionFeedbackImpl in changed() and dispose() expect the feedback it builds.
		this.motionFeedbackBuilder = new TraversebarMotionFeedbackBuilderImpl();
	}

	@Override
	public void changed(PlcConnectionState connectionState) {
		parametrizer.setPlcConnectionState(connectionState);
		// Any state that is not PlcNotConnected is taken as PlcConnected. Another subtype would
		// fail the cast below with a ClassCastException.
		if (connectionState instanceof PlcNotConnected) {
			writeService = null;
			readService = null;
			
			// The motion control is disposed only when it is a MotionControlImpl. The field still
			// references it afterwards.
			if (motionControl != null && motionControl instanceof MotionControlImpl) {
				((MotionControlImpl) motionControl).dispose();
			}
		} else {
			PlcConnected connected = (PlcConnected) connectionState;
			writeService = connected.getWriteService();
			readService = connected.getReadService();

			try {
				// Reading the mode constants comes first and may throw. In that case
				// controlControl keeps its old value, or stays null, and none of the registrations
				// below happen.
				controlControl = new ControlControlImpl(context.getPlcIndex(), writeService, MODE_SWITCH_VAR_NAME, new TraversebarModeConstants(readService));
				// The feedback object is the change handler, so every change of the mode-status
				// struct updates the control-state listenable.
				readService.register(TraversebarFeedbackTransferObject.class, controlControl.getControlFeedback(),
						CONTROL_FEEDBACK_VAR_NAME, context.getPlcIndex());

				// Recreated on every connect, with slow velocity, this context's motor index, the
				// given executor and delay, and the remaining literal arguments as they stand.
				motionControl = MotionControlFactory.create(writeService, readService, motionFeedbackBuilder, MotionControlFactory.MotorVelocity.CTRL_SLOW, context.getMotorIndex(), 
						executorService, placeCommandsTriggerTimeDelayMs, true, 
						0, 60, 1000.0, MOTOR_COMMAND_VAR_NAME);

				// The cast expects the TraversebarMotionFeedbackImpl produced by
				// motionFeedbackBuilder.
				TraversebarMotionFeedbackImpl motionFeedback = (TraversebarMotionFeedbackImpl) motionControl.getMotionFeedback();
				// Motor process data and motor feedback go to two separate handlers of that
				// feedback object, each bound to its own PLC variable at the PLC index.
				readService.register(TraverseMotorProcessDataTransferObject.class, motionFeedback.getMotorProcessDataChangedHandler(),
						OUT_TRAVERSE_MOTOR_PROCESSDATA_VAR_NAME, context.getPlcIndex());
				readService.register(TraverseMotorFeedbackTransferObject.class, motionFeedback.getMotorFeedbackChangedHandler(),
						OUT_TRAVERSE_MOTOR_FEEDBACK_VAR_NAME, context.getPlcIndex());
			} catch (ConnectivityException e) {
				// Errors are only logged, so changed() returns normally with a connection that may
				// be only partly set up.
				log.error("Caught exception", e);
			}
		}
	}
	
	@Override
	public Controller getController() {
		return this;
	}

	@Override
	public Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener() {
		return this;
	}

	@Override
	public Parametrizer getParametrizer() {
		return parametrizer;
	}

	@Override
	public ControlControl getControlControl() {
		// Null until the first connect gets past reading the mode constants.
		return controlControl;
	}

	@Override
	public MotionControl getMotionControl() {
		// Null until the first connect creates it. After a disconnect it still returns the
		// disposed instance.
		return motionControl;
	}

	@Override
	public void setActivationState(ActivationState state) throws TraversebarException {
		log.debug(this + ": request to set activation state to " + state);
		try {
			transformToActivationState(state);
		} catch (ConnectivityException e) {
			// Connectivity failures, including the not-connected case, reach callers wrapped in a
			// TraversebarException.
			throw new TraversebarException(e);
		}
	}

	@Override
	public String toString() {
		return "[TraversebarImpl(" + "debugIdentifier=" + debugIdentifier + ")]";
	}
	
	/**
	 * Requires a prior successful connect. Before that, or after a disconnect, controlControl or
	 * writeService is null and this throws ConnectivityException.
	 */
	private void transformToActivationState(ActivationState state) throws ConnectivityException {
		// Any state other than ACTIVE, including null, counts as inactive.
		boolean isTraversebarActive = ActivationState.ACTIVE.equals(state);
		if (controlControl == null || writeService == null) {
			throw new ConnectivityException("Cannot set the activation state: the controller is not connected.");
		}
		// When active, both the auto and the manual command are enabled; otherwise both are
		// disabled. This happens before the write, so it still applies if the write below fails.
		controlControl.setEnabled(isTraversebarActive);

		MassWriter massWriter = writeService.newMassWriter();
		// The struct has its new-command flag set and carries mode 1 when active and 0 otherwise,
		// rather than the constants read from the PLC.
		ModeSwitchTransferObjectBuilder modeSwitchTransferObjectBuilder = new ModeSwitchTransferObjectBuilder(writeService, MODE_SWITCH_VAR_NAME, context.getPlcIndex(), isTraversebarActive);
		massWriter.addToMassWriter(modeSwitchTransferObjectBuilder.getTransferObject());
		// A fresh mass writer sends just this one struct.
		massWriter.doMassWrite();
	}

	/**
	 * Disposes a MotionControlImpl and, if a read service is still held, unregisters the two motor
	 * handlers that were registered on connect.
	 */
	public void dispose() {
		if (motionControl != null && motionControl instanceof MotionControlImpl) {
			MotionControlImpl myMotionControl = (MotionControlImpl) motionControl;
			myMotionControl.dispose();
			if (readService != null) {
				TraversebarMotionFeedbackImpl motionFeedback = (TraversebarMotionFeedbackImpl) motionControl.getMotionFeedback();
				try {
					readService.unregister(TraverseMotorProcessDataTransferObject.class, motionFeedback.getMotorProcessDataChangedHandler(),
							OUT_TRAVERSE_MOTOR_PROCESSDATA_VAR_NAME, context.getPlcIndex());
					readService.unregister(TraverseMotorFeedbackTransferObject.class, motionFeedback.getMotorFeedbackChangedHandler(),
							OUT_TRAVERSE_MOTOR_FEEDBACK_VAR_NAME, context.getPlcIndex());
				} catch (ConnectivityException e) {
					// Unregister failures are logged and not rethrown, so connectivity errors do
					// not escape dispose().
					log.error("Caught exception", e);
				}
			}
		}
	}
}
