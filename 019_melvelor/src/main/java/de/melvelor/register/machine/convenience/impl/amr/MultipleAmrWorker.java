package de.melvelor.register.machine.convenience.impl.amr;

import de.melvelor.register.machine.convenience.impl.Worker;
import de.melvelor.register.machine.convenience.impl.WorkerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

/**
 * A worker that executes the amr command when called.
 */
public class MultipleAmrWorker extends WorkerCommon<NoParameterCommandWithResult<AmeStateTransition>> implements
		Worker {

	protected static final Logger logger = Logger.getLogger(MultipleAmrWorker.class);

	/**
	 * Performs the preprocessing and executes the command, if set.
	 * @return true when the command was executed, false when no command was set.
	 */
	@Override
	public Boolean call() throws Exception {
		// True means only that a command was issued. The result of execute is discarded.
		boolean executed = false;
		if (null != command) {
			executed = true;
			// Preprocessing runs first. If it throws, the command is not executed and the
			// exception reaches the caller.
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
	 * Sets the command to be executed on call.
	 * @param command
	 *            to set. if null, call executes nothing
	 */
	@Override
	public void setCommand(NoParameterCommandWithResult<AmeStateTransition> command) {
		// Widens the inherited protected method to public for callers of this worker.
		super.setCommand(command);
	}

	@Override
	public void setWorkerProcessings(Worker.WorkerProcessings workerProcessings) {
		// Made public because Worker declares setWorkerProcessings.
		super.setWorkerProcessings(workerProcessings);
	}

}
