/*
 * Starts each worker on its own new thread, wrapped in a FutureTask, and returns at once without
 * waiting for results. It reports itself as enabled from construction onward.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machinestate.convenience.impl.Worker;

import java.util.SortedMap;
import java.util.concurrent.FutureTask;

import org.apache.log4j.Logger;

public class MultipleExecutionPlainStrategy implements MultipleExecution {
	private static final Logger logger = Logger.getLogger(MultipleExecutionPlainStrategy.class);

	private DefaultPropertyManager<EnabledSupported> propertyManager;

	@Override
	public void execute(final SortedMap<IPrintUnitFacade, Worker> printUnitMap) {
		// Threads are numbered from 1 in map order, so the second worker's thread is named after
		// its toString followed by " 2".
		int index = 1;
		for (final Worker worker : printUnitMap.values()) {
			MultipleExecutionPlainStrategy.logger.debug("calling worker:" + worker);
			final FutureTask<Boolean> futureTask = new FutureTask<Boolean>(worker);
			final Thread thread = new Thread(futureTask, worker + " " + Integer.toString(index));
			// The FutureTask is not kept, so its Boolean result and any exception it holds are not
			// read here.
			thread.start();
			index++;
		}
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.propertyManager.getListenable();
	}

	public MultipleExecutionPlainStrategy() {
		this.propertyManager = new DefaultPropertyManager<EnabledSupported>(
				MultipleExecutionPlainStrategy.class.getSimpleName());
		// The property is set only here, so its listeners see ENABLED for the whole life of this
		// strategy.
		this.propertyManager.getChangeable().change(EnabledSupported.ENABLED);
	}

}
