/*
 * Worker that runs a NoParameterCommandWithResult after the WorkerCommon preprocessing and ignores
 * the command's result.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;

public class PlainWorkerForNoParameterCommandWithResult <T> extends WorkerCommon <NoParameterCommandWithResult<T>> implements Worker {
	
	@Override
	public Boolean call() throws Exception {
		// Returns false without preprocessing when no command is set, and true once the command
		// has run.
		boolean executed = false;
		if (command != null) {
			super.performPreProcessing();
			command.execute();
			executed = true;
		}
		return executed;
	}

	@Override
	public void setCommand(final NoParameterCommandWithResult<T> _noParameterCommand) {
		super.setCommand(_noParameterCommand);		
	}

	@Override
	public void setWorkerProcessings(final WorkerProcessings _workerProcessings) {
		super.setWorkerProcessings(_workerProcessings);		
	}
}
