/*
 * Keeps the application state parameter current by listening to two sources. Production state
 * changes record or clear the last production job, and machine state changes record the last
 * machine state as a persistence enum value. setParameter must be called before start, because
 * start registers both listeners on the machine and listenable it was given. shutdown removes the
 * same listener instances, which are final fields created once per object.
 */
package de.melvelor.register.applicationstate;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.machine.statecontrol.states.Finished;
import de.melvelor.register.machine.statecontrol.states.NotConfigured;
import de.melvelor.register.persistence.parameter.ApplicationStateParameter;
import de.melvelor.register.production.ProductionManager;

/**
 * The current {@code ApplicationState} contains the state of the application.
 * It is written if something interesting has happened and is read after an application start to reconstruct the state.
 */
class ApplicationStateImpl {

    private ApplicationStateParameter applicationStateParameter;

    // Interested in State changes
    private Listenable<ProductionManager.ProductionState> productionStateListenable;

    // Stores the last production job when a production starts and clears it when it ends
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener =
            new Listenable.Listener<ProductionManager.ProductionState>() {
                @Override
                public void changed(ProductionManager.ProductionState productionState) {
                    // Only a started event that is not a job update replaces the stored job, so
                    // updates to a running job keep the job recorded at start. An ended event
                    // stores null, and unknown or any other state type changes nothing.
                    if (productionState instanceof ProductionManager.ProductionStateUnknown) {
                        //ignore
                    }
                    else
                    if (productionState instanceof ProductionManager.ProductionStateStarted) {
                        ProductionManager.ProductionStateStarted productionStateStart =
                                (ProductionManager.ProductionStateStarted) productionState;
                        if (!productionStateStart.isJobUpdate()) {
                            applicationStateParameter.setLastProductionJob(productionStateStart.getProductionJob());
                        }
                    }
                    else
                    if (productionState instanceof ProductionManager.ProductionStateEnded) {
                        applicationStateParameter.setLastProductionJob(null);
                    }
                }
            };

    private Machine machine;

    // Stores the last machine state
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
            ApplicationStateParameter.ApplicationMachineState persistenceMachineState = convertFromMachineState(machineState);
            applicationStateParameter.setLastApplicationMachineState(persistenceMachineState);
        }
    };


    /**
     * Maps by instanceof, so a subclass of a known state maps like its parent, and a null or
     * unrecognised state becomes UNKNOWN. For example, a Controlling instance yields CONTROLLING.
     */
    private ApplicationStateParameter.ApplicationMachineState convertFromMachineState(MachineState machineState) {
        ApplicationStateParameter.ApplicationMachineState persistenceMachineState;
        if (machineState instanceof NotConfigured) {
            persistenceMachineState = ApplicationStateParameter.ApplicationMachineState.NOT_CONFIGURED;
        } else if (machineState instanceof Configured) {
            persistenceMachineState = ApplicationStateParameter.ApplicationMachineState.CONFIGURED;
        } else if (machineState instanceof Controlling) {
            persistenceMachineState = ApplicationStateParameter.ApplicationMachineState.CONTROLLING;
        } else if (machineState instanceof Finished) {
            persistenceMachineState = ApplicationStateParameter.ApplicationMachineState.FINISHED;
        } else {
            persistenceMachineState = ApplicationStateParameter.ApplicationMachineState.UNKNOWN;
        }
        return persistenceMachineState;
    }


    void setParameter(
                    ApplicationStateParameter newApplicationStateParameter,
                    Machine newMachine,
                    Listenable<ProductionManager.ProductionState> newProductionStateListenable)
    {
        applicationStateParameter = newApplicationStateParameter;
        machine = newMachine;
        productionStateListenable = newProductionStateListenable;
    }

    /**
     * Uses the fields set by setParameter, so calling this first throws a NullPointerException.
     */
    void start() {
        machine.addListener(machineStateListener);
        productionStateListenable.addListener(productionStateListener);
    }


    /**
     * Removal matches because these are the same final listener objects that start added.
     */
    void shutdown() {
        machine.removeListener(machineStateListener);
        productionStateListenable.removeListener(productionStateListener);
    }
}
