/*
 * Like the plain worker but for a command with a result: it runs pre-processing and then the
 * command, and reports only whether the command ran.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

public class PlainWorkerForNoParameterCommandWithResult<T> extends WorkerCommon<NoParameterCommandWithResult<T>> implements Worker {

	public void setCommand(NoParameterCommandWithResult<T> command) {
		super.setCommand(command);
	}

	public void setWorkerProcessings(WorkerProcessings workerProcessings) {
		super.setWorkerProcessings(workerProcessings);
	}

	public Boolean call() throws Exception {
		boolean executed = false;
		if (this.command != null) {
			super.performPreProcessing();

			// The command's result is discarded; call returns false only when no command was set.
			this.command.execute();
			executed = true;
		}
		return executed;
	}

}
