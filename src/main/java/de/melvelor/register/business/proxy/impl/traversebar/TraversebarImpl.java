/*
 * Connects one traversebar to the PLC and serves as its controller and its own connection
 * listener. Each connect builds a fresh mode control with constants read from the PLC and a motion
 * control, and registers both feedback handlers with the read service. Each disconnect drops the
 * services and disposes the motion control. setActivationState needs a live connection, then
 * enables or disables the mode commands and mass-writes a mode-switch object. The control getters
 * return null before the first connect.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlFactory;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionControlImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotionFeedbackImpl;
import de.melvelor.register.business.proxy.impl.motioncontrol.MotorFeedbackTransferObject;
import de.melvelor.register.machinestate.functioncontrol.motion.MotionControl;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.TraversebarException;
import de.melvelor.register.traversebar.controller.ControlControl;
import de.melvelor.register.traversebar.controller.Controller;
import de.melvelor.register.traversebar.factory.Context;
import de.melvelor.register.traversebar.parametrize.Parametrizer;
import de.melvelor.register.traversebar.params.ParametrizerImpl;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class TraversebarImpl implements Traversebar, Controller, Listenable.Listener<PlcConnectionState> {

  /**
   * Variable to send commands to the plc.
   */
  private static final String MOTOR_COMMAND_VAR_NAME = ".TRAVERSE_COMMAND_MOTOR_HMI";
  /**
   * PLC variable used by both the mode commands and the activation-state write.
   */
  private static final String MODE_SWITCH_VAR_NAME = ".TRAVERSE_MODE_SWITCH";
  /**
   * Both feedback variables are registered on each connect, indexed by the PLC index.
   */
  private static final String CONTROL_FEEDBACK_VAR_NAME = ".TRAVERSE_MODE_STATUS_SPLITTED";
  private static final String MOTION_FEEDBACK_VAR_NAME = ".OUT_TRAVERSE_MOTOR_PROCESS_DATA";

  private static final Logger log = Logger.getLogger(TraversebarImpl.class);

  private final Context context;
  private final String debugIdentifier;
  private final ExecutorService executorService;
  private final int placeCommandsTriggerTimeDelayMs;

  private final ParametrizerImpl parametrizer;
  // TODO: Warum ist dieses Attribut nicht final?
  private WriteService writeService;
  private ReadService readService;
  private MotionControl motionControl;
  private ControlControlImpl controlControl;

  TraversebarImpl(Context context, String debugIdentifier, ExecutorService executorService,
      int placeCommandsTriggerTimeDelayMs) {
    this.context = context;
    this.debugIdentifier = debugIdentifier;
    this.executorService = executorService;
    this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;

    parametrizer = new ParametrizerImpl(context);
  }

  @Override
  public void changed(PlcConnectionState connectionState) {
    // The parametrizer sees every state change, connected or not, before any local handling.
    parametrizer.setPlcConnectionState(connectionState);

    if (connectionState instanceof PlcNotConnected) {
      // With the services gone, transformToActivationState refuses to write, but controlControl
      // and motionControl keep their old objects.
      this.writeService = null;
      this.readService = null;

      // dispose is called only on MotionControlImpl; other MotionControl implementations are left
      // as they are.
      if (motionControl != null && motionControl instanceof MotionControlImpl) {
        ((MotionControlImpl) motionControl).dispose();
      }

    } else {
      // Any state other than PlcNotConnected is treated as PlcConnected; another subtype would
      // fail this cast with a ClassCastException.
      PlcConnected plcConnected = (PlcConnected) connectionState;
      writeService = plcConnected.getWriteService();
      readService = plcConnected.getReadService();

      try {
        // Reading the mode constants can throw here, before the assignment, so controlControl then
        // keeps its previous value. A new control has disabled commands, so activation must be set
        // again after a reconnect.
        controlControl =
            new ControlControlImpl(context.getPlcIndex(), writeService, MODE_SWITCH_VAR_NAME,
                new TraversebarModeConstants(readService));
        // Routes PLC status updates for this index to the new feedback handler.
        readService.register(TraversebarFeedbackTransferObject.class,
            controlControl.getControlFeedback(), CONTROL_FEEDBACK_VAR_NAME, new int[] { context.getPlcIndex() });

        // The numeric arguments are passed to the factory as they stand; each connect replaces the
        // previous motion control.
        motionControl =
            MotionControlFactory.create(writeService, readService,
                MotionControlFactory.MotorVelocity.CTRL_SLOW, context.getMotorIndex(),
                executorService, placeCommandsTriggerTimeDelayMs, true, 0, 60, 1000d,
                MOTOR_COMMAND_VAR_NAME);
        // The cast requires the factory's motion feedback to be a MotionFeedbackImpl, otherwise a
        // ClassCastException is thrown.
        readService.register(MotorFeedbackTransferObject.class,
            (MotionFeedbackImpl) motionControl.getMotionFeedback(), MOTION_FEEDBACK_VAR_NAME,
            new int[] { context.getPlcIndex() });

      } catch (ConnectivityException e) {
        // Connectivity failures are only logged; the listener returns normally and the remaining
        // steps of this connect are skipped.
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
    return controlControl;
  }

  @Override
  public MotionControl getMotionControl() {
    return motionControl;
  }

  @Override
  public void setActivationState(ActivationState state) throws TraversebarException {
    log.debug(this + ": request to set activation state to " + state);

    try {
      transformToActivationState(state);
    } catch (ConnectivityException e) {
      // The not-connected case from transformToActivationState also reaches callers as
      // TraversebarException.
      throw new TraversebarException(e);
    }
  }

  @Override
  public String toString() {
    return "[TraversebarImpl(debugIdentifier=" + debugIdentifier + ")]";
  }

  private void transformToActivationState(ActivationState state) throws ConnectivityException {
    // Only ACTIVE activates; any other state, including null, deactivates.
    boolean isTraversebarActive = ActivationState.ACTIVE.equals(state);
    // Both are missing before the first connect, the write service also after a disconnect.
    if (controlControl == null || writeService == null) {
      throw new ConnectivityException("Cannot set the activation state: the controller is not connected.");
    }

    // Enablement changes before the write, so if the write fails the commands keep the new
    // enablement.
    controlControl.setEnabled(isTraversebarActive);

    // One mode-switch object for the PLC index, mode 1 when active and 0 otherwise, goes out in a
    // single mass write.
    MassWriter massWriter = writeService.newMassWriter();
    ModeSwitchTransferObjectBuilder modeSwitchTransferObjectBuilder =
        new ModeSwitchTransferObjectBuilder(writeService, MODE_SWITCH_VAR_NAME,
            context.getPlcIndex(), isTraversebarActive);
    massWriter.addToMassWriter(modeSwitchTransferObjectBuilder.getTransferObject());
    massWriter.doMassWrite();
  }

  public void dispose() {
    // Same dispose as on disconnect; services and controls are not cleared.
    if (motionControl != null && motionControl instanceof MotionControlImpl) {
      ((MotionControlImpl) motionControl).dispose();
    }
  }
}
