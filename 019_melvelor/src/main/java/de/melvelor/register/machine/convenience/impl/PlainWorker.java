/*
 * Executes one NoParameterCommand after the shared pre-processing, returning true when it ran and
 * false when no command was set.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class PlainWorker extends WorkerCommon<NoParameterCommand> implements Worker{
	
	public void setCommand(NoParameterCommand command) {
		super.setCommand(command);
	}

	public void setWorkerProcessings(WorkerProcessings workerProcessings) {
		super.setWorkerProcessings(workerProcessings);
	}

	/**
	 * Exceptions from pre-processing or from the command propagate to the caller instead of
	 * yielding false.
	 */
	public Boolean call() throws Exception {
		boolean executed = false;
		if (this.command != null) {
			super.performPreProcessing();

			this.command.execute();
			executed = true;
		}
		return executed;
	}

}
