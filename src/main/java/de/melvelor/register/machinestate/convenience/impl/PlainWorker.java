package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.register.machine.processor.api.NoParameterCommand;

/**
 * Class for execudting a command with no parameter. Command is implemented as an extended Callable.
 */
public class PlainWorker extends WorkerCommon<NoParameterCommand> implements Worker {
	
	@Override
	public Boolean call() throws Exception {
		boolean executed = false;
		// With no command set, preprocessing is skipped and false is returned. True means the
		// command ran without throwing.
		if (command != null) {
			// Preprocessing, such as a delay, runs before the command and may throw
			// InterruptedException, in which case the command is not executed.
			super.performPreProcessing();
			command.execute();
			executed = true;
		}
		return executed;
	}

	@Override
	public void setCommand(final NoParameterCommand _noParameterCommand) {
		super.setCommand(_noParameterCommand);		
	}
	@Override
	public void setWorkerProcessings(final WorkerProcessings _workerProcessings) {
		super.setWorkerProcessings(_workerProcessings);		
	}
}
