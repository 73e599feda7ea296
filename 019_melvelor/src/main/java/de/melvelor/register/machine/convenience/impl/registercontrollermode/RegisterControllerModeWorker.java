/*
 * Runs whichever of the length and side toggle-controller-mode commands are currently set, after
 * the base-class preprocessing step, and reports whether at least one of them ran. Each setter
 * republishes availability through the property manager: FALSE when both slots are empty, TRUE
 * otherwise.
 */
package de.melvelor.register.machine.convenience.impl.registercontrollermode;

import de.melvelor.register.machine.convenience.impl.Worker;
import de.melvelor.register.machine.convenience.impl.WorkerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class RegisterControllerModeWorker extends WorkerCommon<NoParameterCommand> implements Worker {
    
    private NoParameterCommand lengthCommand;
    
    private NoParameterCommand sideCommand;
    
    @Override
    public Boolean call() throws Exception {
        boolean executed = false;
        // Preprocessing runs even when both slots are empty, in which case call() returns FALSE.
        super.performPreProcessing();
        // Length runs before side; if the length command throws, the side command is not executed.
        if (lengthCommand != null) {
            lengthCommand.execute();
            executed = true;
        }
        if (sideCommand != null) {
            sideCommand.execute();
            executed = true;
        }
        return new Boolean(executed);
    }
    
    private void commandsChanged() {
        // For example, clearing length while side is still set keeps the published value TRUE.
        if (lengthCommand == null && sideCommand == null) {
            propertyManager.getChangeable().change(Boolean.FALSE);
        } else {
            propertyManager.getChangeable().change(Boolean.TRUE);
        }
    }
    
    public void setSideCommand(final NoParameterCommand sideCommand) {
        this.sideCommand = sideCommand;
        commandsChanged();
    }
    
    public void setLengthCommand(final NoParameterCommand lengthCommand) {
        this.lengthCommand = lengthCommand;
        commandsChanged();
    }
    
    @Override
    public void setWorkerProcessings(final WorkerProcessings workerProcessings) {
        super.setWorkerProcessings(workerProcessings);
    }
}
