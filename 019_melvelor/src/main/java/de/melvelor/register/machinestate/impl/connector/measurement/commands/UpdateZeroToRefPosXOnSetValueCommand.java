/*
 * Reacts to channel events: on SET_VALUE_TRANSFERRED_TO_DISTANCE or SET_VALUE_RESET it runs the
 * save-current-to-retain command and then the set-saved-to-ref command on the executor. It does so
 * only when both commands are flagged enabled. Two inner listeners keep those flags in step with
 * the commands' EnabledSupported properties. changed relies on the executor given through
 * setExecutorAndConnect.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machinestate.MachineException;
import de.melvelor.register.machinestate.functioncontrol.NoParameterCommand;
import de.melvelor.register.machinestate.functioncontrol.register.feedback.ChannelEvent;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Command to be executed when the set value was transferred to the distance or reset.
 * 
 */
class UpdateZeroToRefPosXOnSetValueCommand implements Listenable.Listener<ChannelEvent> {
  private static final Logger log = Logger.getLogger(UpdateZeroToRefPosXOnSetValueCommand.class);

  /**
   * Null until setExecutorAndConnect is called and again after disconnect.
   */
  private Executor executor;
  private NoParameterCommand zeroToPosXSaveCurrentToRetain;
  private NoParameterCommand zeroToPosXSetSavedToRef;

  /**
   * Both flags start false, so no event runs the commands until each listener has reported
   * ENABLED.
   */
  private boolean executeSaveCurrentToRetain;
  private boolean executeSetSavedToRef;

  /**
   * Constructor.
   * 
   * @param zeroToPosXSaveCurrentToRetain
   * @param zeroToPosXSetSavedToRef
   */
  UpdateZeroToRefPosXOnSetValueCommand(NoParameterCommand zeroToPosXSaveCurrentToRetain,
      NoParameterCommand zeroToPosXSetSavedToRef) {
    this.zeroToPosXSaveCurrentToRetain = zeroToPosXSaveCurrentToRetain;
    this.zeroToPosXSetSavedToRef = zeroToPosXSetSavedToRef;
  }

  @Override
  public void changed(ChannelEvent event) {
    // All other channel events are ignored.
    if (event.equals(ChannelEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE)
        || event.equals(ChannelEvent.SET_VALUE_RESET)) {
      log.debug("Got channel event " + event + ". executeSaveCurrentToRetain: "
          + executeSaveCurrentToRetain + ", executeSetSavedToRef: " + executeSetSavedToRef);
      // Both flags are required. For example, with save enabled and ref disabled nothing runs, and
      // the event is not kept for later.
      if (executeSaveCurrentToRetain && executeSetSavedToRef) {
        // Execute asynchronously on the executor.
        executor.execute(new Runnable() {
          @Override
          public void run() {
            try {
              // Both commands run inside one runnable in this order. If the first throws a
              // MachineException, the second is skipped and only an error is logged.
              zeroToPosXSaveCurrentToRetain.execute();
              zeroToPosXSetSavedToRef.execute();
            } catch (MachineException e) {
              log.error("Caught exception", e);
            }
          }
        });
      }
    }
  }

  NoParameterCommand getZeroToPosXSaveCurrentToRetain() {
    return zeroToPosXSaveCurrentToRetain;
  }

  NoParameterCommand getZeroToPosXSetSavedToRef() {
    return zeroToPosXSetSavedToRef;
  }

  /**
   * Returns the same field instance each time, so removeListener with this reference undoes the
   * matching addListener.
   */
  Listenable.Listener<EnabledSupported> getSaveCurrentToRetainListener() {
    return saveCurrentToRetainListener;
  }

  Listenable.Listener<EnabledSupported> getSetSavedToRefListener() {
    return setSavedToRefListener;
  }

  /**
   * Only stores the executor; registering the listeners is left to the caller.
   */
  void setExecutorAndConnect(Executor executor) {
    this.executor = executor;
  }

  /**
   * Free resources as inverse operation to {@link #setExecutorAndConnect(Executor)}.
   */
  void disconnect() {
    executor = null;
  }

  private final Listenable.Listener<EnabledSupported> saveCurrentToRetainListener = new Listenable.Listener<EnabledSupported>() {
    @Override
    public void changed(EnabledSupported property) {
      // Any value other than ENABLED, null included, turns the flag off.
      executeSaveCurrentToRetain = EnabledSupported.ENABLED.equals(property);
    }
  };

  private final Listenable.Listener<EnabledSupported> setSavedToRefListener = new Listenable.Listener<EnabledSupported>() {
    @Override
    public void changed(EnabledSupported property) {
      // Same rule as above, for the set-saved-to-ref command.
      executeSetSavedToRef = EnabledSupported.ENABLED.equals(property);
    }
  };

}
