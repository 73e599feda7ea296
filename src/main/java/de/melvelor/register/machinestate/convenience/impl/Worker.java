package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;

import java.util.concurrent.Callable;

/**
 * Interface for executing different commands. Every implementation must handle his EnabledSupported state by itself.
 * The outer world is managing the order of execution - , not the worker.<br><br>
 * The worker is implemented as an extended callable.
 */
public interface Worker extends Callable<Boolean> {
	
	/**
	 * Interface for pre processings of the callwork.
	 * E.g. the callwork has to be called delayed.
	 */
	public interface WorkerProcessings {
		/**
		 * The call itsself needs some preprocessing (e.g. delay, ...).
		 * @throws InterruptedException if the preprocessing is interrupted
		 */
		public void preprocessing() throws InterruptedException;
	}

	/**
	 * EnabledSupported provider, so it will be possible to determine if the work is allowed to call.
	 */
	public Listenable<Boolean> getEnabled();
	
	/**
	 * Interface for pre processing of the work.
	 */
	public void setWorkerProcessings(final WorkerProcessings workerProcessings);
}
