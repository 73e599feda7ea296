/*
 * Mirrors the machine's job loading progress into the driver's loading state command. Three
 * listeners, registered in start and removed in shutdown, each store their latest input (machine
 * state, transition phase or production state) and call update while holding the outer instance's
 * lock. update derives one loading state from these inputs, and changeProductionLoadingState
 * writes it only when it differs from the last one, reporting a failed write as a log entry and an
 * error message.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.register.production.transitionphases.PhaseConfiguring;
import de.melvelor.register.production.transitionphases.PhaseUnconfiguring;
import de.melvelor.register.production.transitionphases.TransitionPhase;

import org.apache.log4j.Logger;

class JobLoadingListener {

    private static final Logger logger = Logger.getLogger(JobLoadingListener.class);

    /* Parameter */
    private MachineStateProcessor machineStateProcessor;
    private Listenable<TransitionPhase> transitionPhaseListenable;
    private Listenable<ProductionManager.ProductionState> productionStateListenable;
    private LoadingStateCommand productionLoadingStateCommand;
    /**
     * Last state sent to the driver, null until the first write; changeProductionLoadingState
     * compares against it to skip repeats, and update's fallback branch checks it.
     */
    private LoadingStateCommand.LoadingState currentProductionLoadingState;
    private MessageBuilder messageBuilder;
    private MessageProducer messageProducer;
    /* Parameter */
    /* Input Daten */
    private MachineState machineState;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newState) {
            // Locking the outer instance serializes all three callbacks, since each writes an
            // input field and then runs update.
            synchronized (JobLoadingListener.this) {
                machineState = newState;
                update();
            }
        }
    };
    private TransitionPhase transitionPhase;
    private Listenable.Listener<TransitionPhase> transitionPhaseListener = new Listenable.Listener<TransitionPhase>() {
        @Override
        public void changed(TransitionPhase newTransitionPhase) {
            synchronized (JobLoadingListener.this) {
                transitionPhase = newTransitionPhase;
                update();
            }
        }
    };
    private ProductionManager.ProductionState productionState;
    private Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState newProductionState) {
            synchronized (JobLoadingListener.this) {
                productionState = newProductionState;
                update();
            }
        }
    };
    /* Input Daten */

    void setParameter(MachineStateProcessor newMachineStateProcessor, Listenable<TransitionPhase> newTransitionPhaseListenable,
                      Listenable<ProductionManager.ProductionState> newProductionStateListenable, LoadingStateCommand newProductionLoadingStateCommand, MessageBuilder newMessageBuilder,
                      MessageProducer newMessageProducer) {
        machineStateProcessor = newMachineStateProcessor;
        transitionPhaseListenable = newTransitionPhaseListenable;
        productionStateListenable = newProductionStateListenable;
        productionLoadingStateCommand = newProductionLoadingStateCommand;
        messageBuilder = newMessageBuilder;
        messageProducer = newMessageProducer;
    }

    /**
     * Until each listener's first callback its input field stays null; instanceof is false for
     * null, so update falls through those checks.
     */
    void start() {
        machineStateProcessor.addListener(machineStateListener);
        productionStateListenable.addListener(productionStateListener);
        transitionPhaseListenable.addListener(transitionPhaseListener);
    }

    void shutdown() {
        machineStateProcessor.removeListener(machineStateListener);
        productionStateListenable.removeListener(productionStateListener);
        transitionPhaseListenable.removeListener(transitionPhaseListener);
    }

    private void changeProductionLoadingState(LoadingStateCommand.LoadingState productionLoadingState) {
        // The stored state is replaced before the write, so after a failed write the same state is
        // not sent again until a different one has been written.
        if (this.currentProductionLoadingState == null || !this.currentProductionLoadingState.equals(productionLoadingState)) {
            currentProductionLoadingState = productionLoadingState;
            try {
                productionLoadingStateCommand.setLoadingState(productionLoadingState);
            } catch (ExternalJobControlExeception exception) {
                logger.error("Error on writing LoadingState.", exception);

                final Message message = messageBuilder.buildErrorMessageLosdingState(exception);
                messageProducer.addMessage(message);
            }
        }
    }

    /**
     * Precedence runs from a failed production start, then the transition phase, then the machine
     * state; for example, a Configured machine during PhaseUnconfiguring reports UNLOADING_JOB,
     * not JOB_LOADED.
     */
    private void update() {
        if (!(productionState instanceof ProductionManager.ProductionStateStartFailed)) {
            if (transitionPhase instanceof PhaseConfiguring) {
                changeProductionLoadingState(LoadingStateCommand.LoadingState.LOADING_JOB);
            } else if (transitionPhase instanceof PhaseUnconfiguring) {
                changeProductionLoadingState(LoadingStateCommand.LoadingState.UNLOADING_JOB);
            } else if (machineState instanceof Configured) {
                changeProductionLoadingState(LoadingStateCommand.LoadingState.JOB_LOADED);
            } else if (machineState instanceof NotConfigured) {
                changeProductionLoadingState(LoadingStateCommand.LoadingState.NO_JOB_LOADED);
            } else {
                // With no recognized input the last state is kept, except that before any write
                // NO_JOB_LOADED is sent once so the driver gets an initial value.
                if (currentProductionLoadingState == null) {
                    changeProductionLoadingState(LoadingStateCommand.LoadingState.NO_JOB_LOADED);
                }
            }
        } else {
            // A ProductionStateStartFailed overrides every transition phase and machine state.
            changeProductionLoadingState(LoadingStateCommand.LoadingState.JOB_LOADING_FAILED);
        }
    }
}
