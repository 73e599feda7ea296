/*
 * Final state after finish, whose only transition, unconfigure, unparametrizes the drive,
 * unconfigures the machine and returns to NotConfiguredImpl.
 */
package de.melvelor.register.machine.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.statecontrol.states.Finished;

class FinishedImpl extends AbstractState implements Finished {

    FinishedImpl(MachineImpl machine) {
        super(machine);
    }

    @Override
    public void unconfigure() throws MachineException {
        if (!isCurrentState()) {
            return;
        }

        try {
            // unparametrize all parameters to have a clean point
            machine.getDimudrive().unparametrize();
        } catch (ConnectivityException e) {
            // Wrapped so callers see only MachineException; unconfigure and the state change are
            // skipped.
            throw new MachineException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns, leaving the machine in FinishedImpl.
            Thread.currentThread().interrupt();
            return;
        }

        machine.unconfigure();

        machine.setCurrentState(new NotConfiguredImpl(machine));
    }

    @Override
    public String toString() {
        return FinishedImpl.class.getSimpleName();
    }

}
