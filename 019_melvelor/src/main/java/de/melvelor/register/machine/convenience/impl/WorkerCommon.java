package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.Command;

/**
 * Common base of workers. A worker holds a command and is enabled as long as
 * a command is set.
 */
public abstract class WorkerCommon<T extends Command> {

	/** holds the enabled state of the worker */
	protected DefaultPropertyManager<Boolean> propertyManager = new DefaultPropertyManager<Boolean>(
			WorkerCommon.class.getSimpleName());
	/**
	 * Null means no command; the enabled property then reads false.
	 */
	protected T command = null;

	protected Worker.WorkerProcessings workerProcessings;

	/**
	 * No-op when no processings are set. An exception from preprocessing propagates to the caller.
	 */
	protected void performPreProcessing() throws InterruptedException {
		if (null != workerProcessings) {
			workerProcessings.preprocessing();
		}
	}

	/**
	 * Sets the command to be executed. Enabled is set to true if a command is
	 * set and to false otherwise.
	 * 
	 * @param command
	 *            set a command, set null to nullify.
	 */
	protected void setCommand(T command) {
		this.command = command;
		if (null == this.command) {
			// The field is assigned before the enabled state is published, so listeners reacting
			// to the change see the new command.
			propertyManager.getChangeable().change(Boolean.FALSE);
		} else {
			propertyManager.getChangeable().change(Boolean.TRUE);
		}

	}

	/**
	 * @param workerProcessings
	 *            to set
	 */
	protected void setWorkerProcessings(Worker.WorkerProcessings workerProcessings) {
		this.workerProcessings = workerProcessings;
	}

	public Listenable<Boolean> getEnabled() {
		return propertyManager.getListenable();
	}
}
