/*
 * Holds up to two toggle commands, one per channel, and executes whichever are present. Each
 * setter republishes availability: TRUE while at least one command is set, FALSE once both are
 * cleared. For example, setting a length command with no side command publishes TRUE, and clearing
 * it again publishes FALSE.
 */
package de.melvelor.register.machinestate.convenience.impl.registercontrollermode;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.Worker;
import de.melvelor.register.machinestate.convenience.impl.WorkerCommon;

public class RegisterControllerModeWorker extends WorkerCommon<NoParameterCommand> implements Worker {

	private NoParameterCommand lengthCommand;
	private NoParameterCommand sideCommand;

	/** {@inheritDoc} */
	@Override
	public Boolean call() throws Exception {
		boolean executed = false;
		super.performPreProcessing();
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

	public void setLengthCommand(NoParameterCommand lengthCommand) {
		this.lengthCommand = lengthCommand;
		commandsChanged();
	}

	/** {@inheritDoc}
	 * @see de.melvelor.register.machinestate.convenience.impl.WorkerCommon#setWorkerProcessings(de.melvelor.register.machinestate.convenience.impl.Worker.WorkerProcessings)
	 */
	@Override
	public void setWorkerProcessings(WorkerProcessings workerProcessings) {
		super.setWorkerProcessings(workerProcessings);
	}

}
