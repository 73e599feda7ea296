package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.AutomaticGateTracking.Action;

import org.apache.log4j.Logger;

/**
 * Producer in context of 'Automatic gate tracking'.
 * Evaluates various {@link Listenable}s and derived states to determine
 * whether the 'Automatic gate tracking' should be started or stopped.
 * Based on this information, the corresponding {@link AutomaticGateTracking.Action} 
 * is determined. Then it is inserted into the queue of {@link AutomaticGateTracking}.
 * This enables the consumer {@link AutomaticGateTrackingConsumer} to consume 
 * and execute the action.
 * For details about 'Automatic gate tracking' see {@link AutomaticGateTracking}.
 */
class AutomaticGateTrackingProducer {
	private static final Logger logger = Logger.getLogger(AutomaticGateTrackingProducer.class);
	private final int sensorIndex;
	private final AutomaticGateTracking automaticGateTracking;
	private final NoParameterCommand automaticGateTrackingStart;
	private final NoParameterCommand automaticGateTrackingStop;
	/**
	 * Both flags start false and measureState starts null, so every evaluation yields STOP until
	 * all conditions have been reported as met.
	 */
	private boolean isAutomaticGateTrackingStartEnabled = false;
	private boolean isAutomaticGateTrackingStopEnabled = false;
	private CondensedExternallyEnabledState condensedExternallyEnabledState;
	private MeasureState measureState;
	/**
	 * Guards all state fields and lastAction, because the listeners may be called from different
	 * threads. changeAutomaticGateTrackingState locks it again; Java monitors are reentrant.
	 */
	private final Object monitor;
	private Action lastAction;
	
    private final Listener<EnabledSupported> automaticGateTrackingStartListener = new Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported enabledSupported) {
            logger.debug(AutomaticGateTrackingProducer.this + " isAutomaticGateTrackingStartEnabled: " + enabledSupported);
            synchronized (monitor) {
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

    /**
	 * Listener used to determine whether the tracking of the
	 * sensor is allowed.
	 */
	private final Listener<CondensedExternallyEnabledState> condensedExternallyEnabledStateListener = new Listener<CondensedExternallyEnabledState>() {
        @Override
        public void changed(CondensedExternallyEnabledState newCondensedExternallyEnabledState) {
            if (logger.isDebugEnabled())
            	logger.debug(AutomaticGateTrackingProducer.this + " newCondensedExternallyEnabledState=" + newCondensedExternallyEnabledState);
            synchronized (monitor) {
                // Repeated equal states are ignored. The new state must be non-null because equals
                // is called on it.
                if (!newCondensedExternallyEnabledState.equals(condensedExternallyEnabledState)) {
                    condensedExternallyEnabledState = newCondensedExternallyEnabledState;
                    logger.debug(AutomaticGateTrackingProducer.this + " condensedExternallyEnabledState=" + condensedExternallyEnabledState);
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
                if (!newMeasureState.equals(measureState)) {
                    measureState = newMeasureState;
                    logger.debug(AutomaticGateTrackingProducer.this + " measureState=" + measureState);
                    changeAutomaticGateTrackingState();
                }
            }
        }
    };

	AutomaticGateTrackingProducer(
	        final int sensorIndex,
			final AutomaticGateTracking automaticGateTracking,
			final NoParameterCommand automaticGateTrackingStart,
			final NoParameterCommand automaticGateTrackingStop
			) {
		this.sensorIndex = sensorIndex;
		this.automaticGateTracking = automaticGateTracking;
        this.automaticGateTrackingStart = automaticGateTrackingStart;
        this.automaticGateTrackingStop = automaticGateTrackingStop;

		monitor = new Object();
	}

    /**
     * Only the enable listeners of the two commands are attached here. The measure-state and
     * condensed-state listeners are attached by the connector through the getters.
     */
    void connect() {
        automaticGateTrackingStart.getEnabledSupportedListenable().addListener(automaticGateTrackingStartListener);
        automaticGateTrackingStop.getEnabledSupportedListenable().addListener(automaticGateTrackingStopListener);
    }

    void disconnect() {
        automaticGateTrackingStart.getEnabledSupportedListenable().removeListener(automaticGateTrackingStartListener);
        automaticGateTrackingStop.getEnabledSupportedListenable().removeListener(automaticGateTrackingStopListener);
    }
    
    Listener<CondensedExternallyEnabledState> getCondensedExternallyEnabledStateListener() {
        return condensedExternallyEnabledStateListener;
    }

    Listener<MeasureState> getMeasureStateListener() {
        return measureStateListener;
    }
    
	/**
	 * Evaluates the most important information to rate whether it is
	 * allowed to perform an automatic gate tracking.
	 * <ul>
	 * <li>condensedExternallyEnabledState is not {@link CondensedExternallyEnabledState#ALL_EXTERNALLY_DISABLED}</li>
	 * <li>start of automatic gate tracking is enabled</li>
	 * <li>stop of automatic gate tracking is enabled</li>
	 * <li>measureState is {@link MeasureState#ACTIVE}</li>
	 * </ul> 
	 * If all of the above items are {@code true} then start, otherwise stop
	 * is put into queue of {@link AutomaticGateTracking} to pass it then to 
	 * {@link AutomaticGateTrackingConsumer}.
	 */
	private void changeAutomaticGateTrackingState() {
        synchronized (monitor) {
			final Action action;
			// A null condensed state is not ALL_EXTERNALLY_DISABLED and passes this check. A null
			// measureState fails the ACTIVE check and gives STOP.
			if (
			        !CondensedExternallyEnabledState.ALL_EXTERNALLY_DISABLED.equals(condensedExternallyEnabledState)
			        && isAutomaticGateTrackingStartEnabled && isAutomaticGateTrackingStopEnabled
					&&
					MeasureState.ACTIVE.equals(measureState)
					) {
		        action = Action.START;
			} else {
				action = Action.STOP;
			}
			// do something only on change of state
			if (lastAction != null && lastAction.equals(action)) {
				logger.debug(this + " Nothing to do, last action is " + lastAction);
			} else {
				try {
					logger.debug(this + " added " + action);
					// When the queue holds 10 actions, put blocks while the monitor is held, which
					// stalls all listeners of this producer until the consumer takes one.
					automaticGateTracking.getActionQueue().put(action);
					// Updated only after a successful put, so an action that was not queued is not
					// treated as done.
					lastAction = action;
				} catch (InterruptedException e) {
					logger.error( this + " Unexpected interrupt.", e);
					// Reset to null so that the next evaluation queues its action whatever it is.
					lastAction = null;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return AutomaticGateTrackingProducer.class.getSimpleName() + "[" + sensorIndex + "]";
	}
}
