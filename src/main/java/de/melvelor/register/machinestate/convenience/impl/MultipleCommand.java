/*
 * Runs the plain execution strategy over the workers' print units synchronously, in the caller's
 * thread. It runs only after connect has seen the workers report ENABLED.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.execution.MultipleExecution;
import de.melvelor.register.machinestate.convenience.impl.execution.MultipleExecutionPlainStrategy;

/**
 * Multiple command executing the work for all print units of the workers.
 */
public class MultipleCommand extends AbstractCommand implements NoParameterCommand {
	private Workers workers;
	private MultipleExecution multipleExecution;
	
	private Listenable.Listener<EnabledSupported> listener = null;
	
	/**
	 * Mirrors the workers' enabled state both into executable and into the command's own enabled
	 * property.
	 */
	public void connect() {	
		listener = new Listenable.Listener<EnabledSupported>(){

			@Override
			public void changed(final EnabledSupported property) {
				executable = EnabledSupported.ENABLED.equals(property);
				changeableEnabledSupported.change(property);
			}
			
		};
		workers.getListenable().addListener(listener);
	}
	
	/**
	 * Stops listening and makes execute throw until a new workers listener sets executable again.
	 */
	public void disconnect() {
		if (listener != null) {
			workers.getListenable().removeListener(listener);
		}
		executable = false;
	}
	
	
	/**
	 * Starts false, so execute throws until the workers first report ENABLED.
	 */
	boolean executable = false;
	@Override
	public void execute() throws MachineException {
		if (!executable) {
			throw new MachineException("Multiple Command is not executable.");
		}
		multipleExecution.execute(workers.getPrintUnits());
	}
	
	/**
	 * @param _workers see {@link Workers}
	 */
	public MultipleCommand(final Workers _workers) {
		this.workers = _workers;
		multipleExecution = new MultipleExecutionPlainStrategy();
	}
}
