/*
 * Runs a multiple execution over the workers' print units synchronously on the caller's thread,
 * using the plain strategy fixed in the constructor. It becomes executable only after connect,
 * while the workers report ENABLED, and forwards that state unchanged as its own enabled state.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.convenience.impl.execution.MultipleExecution;
import de.melvelor.register.machine.convenience.impl.execution.MultipleExecutionPlainStrategy;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

public class MultipleCommand extends AbstractCommand implements NoParameterCommand{

	private MultipleExecution multipleExecution;
	
	private Workers workers;
	private Listenable.Listener<EnabledSupported> listener = null;
	
	boolean executable = false;

	public MultipleCommand(Workers workers) {
		this.workers = workers;
		this.multipleExecution = new MultipleExecutionPlainStrategy();
	}

	@Override
	public void execute() throws MachineException {
		if (!executable) {
			throw new MachineException("Multiple Command is not executable.");
		}
		
		// Blocks until the strategy returns; anything it throws reaches the caller.
		multipleExecution.execute(workers.getPrintUnits());
	}
	
	public void connect() {
		listener = new Listenable.Listener<EnabledSupported>() {
			public void changed(EnabledSupported property) {
				executable = EnabledSupported.ENABLED.equals(property);
				changeableEnabledSupported.change(property);
			}
		};
		workers.getListenable().addListener(listener);
	}

	/**
	 * Clears executable so execute throws MachineException, but leaves the last published enabled
	 * state as it was.
	 */
	public void disconnect() {
		if(null != listener) { workers.getListenable().removeListener(listener); }
		executable = false;
	}
}
