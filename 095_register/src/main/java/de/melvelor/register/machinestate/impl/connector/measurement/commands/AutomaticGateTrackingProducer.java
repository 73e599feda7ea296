/*
 * Turns four inputs into START or STOP actions on the action queue of the shared
 * AutomaticGateTracking object: whether the start command is enabled, whether the stop command is
 * enabled, the condensed externally-enabled state and the measure state. Each listener stores its
 * input under the monitor lock and then re-evaluates the decision, so inputs arriving from
 * different threads are combined consistently. Only a change of decision is queued, because
 * lastAction remembers the last action that was put. connect and disconnect handle only the two
 * command-enablement listeners. The measure-state and condensed-state listeners are handed out by
 * getters for an outside owner to register.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import static de.melvelor.register.machinestate.impl.connector.measurement.commands.AutomaticGateTracking.Action.START;
import static de.melvelor.register.machinestate.impl.connector.measurement.commands.AutomaticGateTracking.Action.STOP;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.AutomaticGateTracking.Action;

import org.apache.log4j.Logger;

class AutomaticGateTrackingProducer {

  private static final Logger logger = Logger.getLogger(AutomaticGateTrackingProducer.class);

  private final int sensorIndex;
  private final AutomaticGateTracking automaticGateTracking;
  private final NoParameterCommand automaticGateTrackingStart;
  private final NoParameterCommand automaticGateTrackingStop;
  /**
   * Both flags start false, so no START can be queued until both commands have reported ENABLED.
   */
  private boolean isAutomaticGateTrackingStartEnabled = false;
  private boolean isAutomaticGateTrackingStopEnabled = false;
  /**
   * null until the first condensed-state event; the decision treats null as not
   * ALL_EXTERNALLY_DISABLED.
   */
  private CondensedExternallyEnabledState condensedExternallyEnabledState;
  /**
   * null until the first measure-state event, and null makes the decision STOP.
   */
  private MeasureState measureState;
  /**
   * Guards every mutable field here; all four listeners and the decision method take it.
   */
  private final Object monitor;
  /**
   * Last action successfully queued; null at start and after an interrupted put, so the next
   * decision is queued whatever it is.
   */
  private Action lastAction;
  private final Listener<EnabledSupported> automaticGateTrackingStartListener = new Listener<EnabledSupported>() {
    @Override
    public void changed(EnabledSupported enabledSupported) {
      logger.debug(AutomaticGateTrackingProducer.this + " isAutomaticGateTrackingStartEnabled: " + enabledSupported);
      synchronized (monitor) {
        // Any value other than ENABLED, including null, counts as disabled; repeated events are
        // not filtered here but by the lastAction check.
        isAutomaticGateTrackingStartEnabled = EnabledSupported.ENABLED.equals(enabledSupported);
        changeAutomaticGateTrackingState();
      }
    }
  };
  private final Listener<EnabledSupported> automaticGateTrackingStopListener = new Listener<EnabledSupported>() {
    @Override
    public void changed(EnabledSupported enabledSupported) {
      logger.debug(AutomaticGateTrackingProducer.this + " isAutomaticGateTrackingStopEnabled: " + enabledSupported);
      synchronized (monitor) {
        isAutomaticGateTrackingStopEnabled = EnabledSupported.ENABLED.equals(enabledSupported);
        changeAutomaticGateTrackingState();
      }
    }
  };
  private final Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listener<CondensedExternallyEnabledState>() {
    @Override
    public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
      if (logger.isDebugEnabled()) {
        logger.debug(AutomaticGateTrackingProducer.this + " newCondensedExternallyEnabledState="
                + newCondensedExternallyEnabledState);
      }
      synchronized (monitor) {
        // Equal repeated states are ignored; equals is called on the new value, so that value must
        // not be null.
        if (!newCondensedExternallyEnabledState.equals(condensedExternallyEnabledState)) {
          condensedExternallyEnabledState = newCondensedExternallyEnabledState;
          logger.debug(AutomaticGateTrackingProducer.this + " condensedExternallyEnabledState="
                  + condensedExternallyEnabledState);
          changeAutomaticGateTrackingState();
        }
      }
    }
  };
  private final Listener<MeasureState> measureStateListener = new Listener<MeasureState>() {
    @Override
    public void changed(MeasureState newMeasureState) {
      logger.debug(AutomaticGateTrackingProducer.this + " newMeasureState=" + newMeasureState);
      synchronized (monitor) {
        // Same filtering as for the condensed state: only a different measure state triggers
        // re-evaluation, and the new value must not be null.
        if (!newMeasureState.equals(measureState)) {
          measureState = newMeasureState;
          logger.debug(AutomaticGateTrackingProducer.this + " measureState=" + measureState);
          changeAutomaticGateTrackingState();
        }
      }
    }
  };

  AutomaticGateTrackingProducer(int sensorIndex, AutomaticGateTracking automaticGateTracking,
          NoParameterCommand automaticGateTrackingStart,
          NoParameterCommand automaticGateTrackingStop) {
    this.sensorIndex = sensorIndex;
    this.automaticGateTracking = automaticGateTracking;
    this.automaticGateTrackingStart = automaticGateTrackingStart;
    this.automaticGateTrackingStop = automaticGateTrackingStop;
    this.monitor = new Object();
  }

  void connect() {
    this.automaticGateTrackingStart.getEnabledSupportedListenable().addListener(automaticGateTrackingStartListener);
    this.automaticGateTrackingStop.getEnabledSupportedListenable().addListener(automaticGateTrackingStopListener);
  }

  void disconnect() {
    this.automaticGateTrackingStart.getEnabledSupportedListenable().removeListener(automaticGateTrackingStartListener);
    this.automaticGateTrackingStop.getEnabledSupportedListenable().removeListener(automaticGateTrackingStopListener);
  }

  Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
    return condensedExternallyEnabledStateListener;
  }

  Listener<MeasureState> getMeasureStateListener() {
    return measureStateListener;
  }

  /**
   * Queues START when tracking is allowed and measuring is active, otherwise STOP; repeats of the last action are skipped.
   */
  private void changeAutomaticGateTrackingState() {
    Action action;
    // Java locks are reentrant, so the listeners can call this while they already hold the
    // monitor.
    synchronized (monitor) {
      // Example: start and stop both ENABLED, the condensed state anything but
      // ALL_EXTERNALLY_DISABLED and the measure state ACTIVE give START. If the measure state then
      // changes, STOP is queued, and a later identical STOP is dropped.
      if (!CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
              && isAutomaticGateTrackingStartEnabled
              && isAutomaticGateTrackingStopEnabled
              && MeasureState.ACTIVE.equals(measureState)) {
        action = START;
      }
      else {
        action = STOP;
      }
      if (lastAction != null && lastAction.equals(action)) {
        logger.debug(this + " Nothing to do, last action is " + lastAction);
        return;
      }
      try {
        logger.debug(this + " added " + action);
        // put may wait, which is why InterruptedException is handled here; the monitor stays held
        // while it waits.
        automaticGateTracking.getActionQueue().put(action);
        lastAction = action;
      }
      catch (InterruptedException exception) {
        logger.error(this + " Unexpected interrupt.", exception);
        // Clearing lastAction makes the next evaluation queue its action even if it equals the one
        // lost here.
        lastAction = null;
      }
    }
  }

  @Override
  public String toString() {
    // Example: sensor index 2 gives AutomaticGateTrackingProducer[2], which prefixes every log
    // line of this class.
    return AutomaticGateTrackingProducer.class.getSimpleName() + "[" + sensorIndex + "]";
  }
}
