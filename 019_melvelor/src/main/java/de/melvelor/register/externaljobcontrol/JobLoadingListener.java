/*
 * Keeps the loading state written through the driver's LoadingStateCommand in step with the
 * machine state, the production transition phase and the production state. Each of the three
 * listeners stores its latest value and calls update while holding the JobLoadingListener monitor,
 * so all shared fields are read and written under one lock. update picks one LoadingState by fixed
 * priority, and changeProductionLoadingState writes it only when it differs from the last one.
 * setParameter must be called before start, which registers the listeners; shutdown removes them.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand.LoadingState;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.NotConfigured;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStartFailed;
import de.melvelor.register.production.transitionphases.PhaseConfiguring;
import de.melvelor.register.production.transitionphases.PhaseUnconfiguring;
import de.melvelor.register.production.transitionphases.TransitionPhase;

import org.apache.log4j.Logger;

class JobLoadingListener {
    private static final Logger logger = Logger.getLogger(JobLoadingListener.class);

    private Machine machine;
    private Listenable<TransitionPhase> transitionPhaseListenable;
    private Listenable<ProductionState> productionStateListenable;
    private LoadingStateCommand productionLoadingStateCommand;
    /**
     * Last state handed to the command, or null before the first write; it is set even when the
     * write fails, so a failed state is not retried until a different state has been written.
     */
    private LoadingState currentProductionLoadingState;
    
    private MessageBuilder messageBuilder;
    private MessageProducer messageProducer;
    
    /**
     * Latest value from each source; each stays null until its source fires, and update then
     * ignores it.
     */
    private MachineState machineState;
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newState) {
            // Locks the outer instance rather than the anonymous listener, so events from the
            // three sources are serialised against each other.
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
    
    private ProductionState productionState;
    private Listenable.Listener<ProductionState> productionStateListener = new Listenable.Listener<ProductionState>() {
        @Override
        public void changed(ProductionState newProductionState) {
            synchronized (JobLoadingListener.this) {
                productionState = newProductionState;
                update();
            }
        }
    };
    
    void setParameter(Machine newMachine, Listenable<TransitionPhase> newTransitionPhaseListenable, Listenable<ProductionState> newProductionStateListenable, LoadingStateCommand newProductionLoadingStateCommand, MessageBuilder newMessageBuilder, MessageProducer newMessageProducer) {
        machine = newMachine;
        transitionPhaseListenable = newTransitionPhaseListenable;
        productionStateListenable = newProductionStateListenable;
        productionLoadingStateCommand = newProductionLoadingStateCommand;
        messageBuilder = newMessageBuilder;
        messageProducer = newMessageProducer;
    }
    
    void start() {
        machine.addListener(machineStateListener);
        productionStateListenable.addListener(productionStateListener);
        transitionPhaseListenable.addListener(transitionPhaseListener);
    }
    
    void shutdown() {
        machine.removeListener(machineStateListener);
        productionStateListenable.removeListener(productionStateListener);
        transitionPhaseListenable.removeListener(transitionPhaseListener);
    }
    
    private void changeProductionLoadingState(LoadingState productionLoadingState) {
        // Writes only on a change: two JOB_LOADED results in a row cause a single write.
        if (currentProductionLoadingState == null || !currentProductionLoadingState.equals(productionLoadingState)) {
            currentProductionLoadingState = productionLoadingState;
            try {
                productionLoadingStateCommand.setLoadingState(productionLoadingState);
            } catch (  ExternalJobControlExeception exception) {
                logger.error("Error on writing LoadingState.", exception);
                Message message = messageBuilder.buildErrorMessageLosdingState(exception);
                messageProducer.addMessage(message);
            }
        }
    }

    private void update() {
        // Priority order: a failed production start beats any transition phase, a running
        // configure or unconfigure phase beats the settled machine state, and the machine state
        // decides only when neither applies. Example: PhaseConfiguring while the machine is still
        // NotConfigured yields LOADING_JOB.
        if (productionState instanceof ProductionStateStartFailed) {
              changeProductionLoadingState(LoadingState.JOB_LOADING_FAILED);
          } else if (transitionPhase instanceof PhaseConfiguring) {
              changeProductionLoadingState(LoadingState.LOADING_JOB);
          } else if (transitionPhase instanceof PhaseUnconfiguring) {
              changeProductionLoadingState(LoadingState.UNLOADING_JOB);
          } else if (machineState instanceof Configured) {
              changeProductionLoadingState(LoadingState.JOB_LOADED);
          } else if (machineState instanceof NotConfigured) {
              changeProductionLoadingState(LoadingState.NO_JOB_LOADED);
          } else if (currentProductionLoadingState == null) {
              changeProductionLoadingState(LoadingState.NO_JOB_LOADED);
          }
      }

}
