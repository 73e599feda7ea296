/*
 * Represents the finished machine, whose only transition, unconfigure, unparametrizes the drive,
 * has the processor unconfigure and then installs a NotConfiguredImpl.
 */
package de.melvelor.register.machinestate.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.statecontrol.states.Finished;

/**
 * The implementation of the Finished state
 */

class FinishedImpl extends AbstractState implements Finished {

    /**
     * Constructs the implementation of the Finish state
     * @param machine
     */
    FinishedImpl(MachineStateProcessorImpl machine) {
        super(machine);
    }

    @Override
    public void unconfigure()
            throws MachineException {
        if (!isCurrentState()) return;
        try {
            // A connectivity failure is rethrown as MachineException. On interruption the
            // interrupt flag is restored and the method returns with the state unchanged, skipping
            // the processor's unconfigure.
            machineStateProcessor.getDimudrive().unparametrize();
        } catch (ConnectivityException e) {
            throw new MachineException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        machineStateProcessor.unconfigure();
        machineStateProcessor.setCurrentState(new NotConfiguredImpl(machineStateProcessor));
    }

    @Override
    public String toString() {
        return FinishedImpl.class.getSimpleName();
    }
}
