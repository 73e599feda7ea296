/*
 * A task whose call reports a Boolean, exposing an enabled property and accepting a preprocessing
 * hook run before its command.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.concurrent.Callable;

public interface Worker extends Callable<Boolean> {

	Listenable<Boolean> getEnabled();

	void setWorkerProcessings(WorkerProcessings workerProcessings);

	public interface WorkerProcessings {
		/** called before the to be executed command */
		void preprocessing() throws InterruptedException;
	}
}
