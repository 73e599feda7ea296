/*
 * Worker whose call runs the preprocessing hook and then the AME command when a command is set,
 * returning true. When no command is set, it does nothing and returns false.
 */
package de.melvelor.register.machinestate.convenience.impl.amr;

import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.convenience.impl.Worker;
import de.melvelor.register.machinestate.convenience.impl.WorkerCommon;

import org.apache.log4j.Logger;

/**
 * {@link Worker} which runs the pre processing and then executes the
 * currently set AME command, if any.
 */
public class MultipleAmrWorker extends WorkerCommon<NoParameterCommandWithResult<AmeStateTransition>> implements Worker {

    protected final static Logger logger = Logger.getLogger(MultipleAmrWorker.class);

    @Override
    public Boolean call() throws Exception {
        boolean executed = false;
        if (command != null) {
            executed = true;
            // Preprocessing runs before the command, and an exception from either propagates out
            // of call instead of returning a result.
            super.performPreProcessing();
            command.execute();
        }

        return executed;
    }

    @Override
    public String toString() {
        return MultipleAmrWorker.class.getSimpleName() + " " + command;
    }

    /**
     * Public so that code outside the base class's package, like the enable listener that builds
     * this worker, can set or clear the command.
     */
    @Override
    public void setCommand(NoParameterCommandWithResult<AmeStateTransition> commandManager) {
        super.setCommand(commandManager);
    }

    @Override
    public void setWorkerProcessings(WorkerProcessings workerProcessings) {
        super.setWorkerProcessings(workerProcessings);
    }
}
