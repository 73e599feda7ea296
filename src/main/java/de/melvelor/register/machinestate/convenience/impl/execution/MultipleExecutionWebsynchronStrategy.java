/*
 * Runs the workers of enabled print units together on a pooled executor and blocks until all of
 * them finish. Before running, each worker gets processings that make it wait until the web covers
 * a distance computed by the injected delay strategy. The web-synchron enabled state is mirrored
 * into this strategy's own property by a listener registered in the constructor. parametrize
 * supplies the container and speed source that execute reads. disconnect detaches the listener and
 * shuts the pool down.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.convenience.impl.Websynchron;
import de.melvelor.register.machinestate.convenience.impl.Worker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/*
 * supports web synchron strategy
 */
public class MultipleExecutionWebsynchronStrategy implements MultipleExecution {
	private static final Logger logger = Logger.getLogger(MultipleExecutionWebsynchronStrategy.class);

	private final DefaultPropertyManager<EnabledSupported> propertyManager;
	private final Websynchron websynchron;
	private final WebsynchronDelayStrategy websynchronDelayStrategy;
	private final Listenable.Listener<EnabledSupported> websynchronListener;
	private Listenable<Speed> speedListenable;
	private IPrintUnitContainerFacade productionJobContainerFacade;
	private final ThreadFactory threadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable theRunnable) {
			// Every pool thread gets the same name: the class's simple name followed by "-x".
			return new Thread(theRunnable, MultipleExecutionWebsynchronStrategy.class.getSimpleName() + "-x");
		}
	};
	private final ExecutorService executorService;

	public MultipleExecutionWebsynchronStrategy(final Websynchron theWebsynchron, final WebsynchronDelayStrategy theWebsynchronDelayStrategy) {
		this.propertyManager = new DefaultPropertyManager<EnabledSupported>(
				MultipleExecutionWebsynchronStrategy.class.getSimpleName());
		this.websynchron = theWebsynchron;
		this.websynchronDelayStrategy = theWebsynchronDelayStrategy;
		// Forwards each change of the web-synchron enabled state unchanged into this strategy's
		// own property, so getEnabledSupportedListenable reflects it.
		this.websynchronListener = new Listenable.Listener<EnabledSupported>() {
			@Override
			public void changed(final EnabledSupported theProperty) {
				MultipleExecutionWebsynchronStrategy.this.propertyManager.getChangeable().change(theProperty);
			}
		};
		this.websynchron.getEnabledSupported().addListener(this.websynchronListener);
		// A cached pool creates threads on demand and reuses idle ones, so one batch can run all
		// workers concurrently.
		this.executorService = Executors.newCachedThreadPool(this.threadFactory);
	}

	@Override
	public void execute(final SortedMap<IPrintUnitFacade, Worker> printUnitMap) throws MachineException {
		MultipleExecutionWebsynchronStrategy.logger.debug("start multiple execution");
		// Orders print units by index; for example, index 2 against index 5 gives -3, so unit 2
		// sorts first.
		final Comparator<IPrintUnitFacade> comparator = new Comparator<IPrintUnitFacade>() {
			@Override
			public int compare(final IPrintUnitFacade left, final IPrintUnitFacade right) {
				int returnValue = 0;
				returnValue = left.getIndex() - right.getIndex();
				return returnValue;
			}
		};
		// enabled state per print unit, updated by the worker listeners
		final SortedMap<IPrintUnitFacade, Boolean> workerMap = new ConcurrentSkipListMap<IPrintUnitFacade, Boolean>(comparator);
		// Keeps each registered listener with its worker, so the finally block can remove exactly
		// those listeners again.
		final Map<Worker, Listenable.Listener<Boolean>> workerListeners = new ConcurrentHashMap<Worker, Listenable.Listener<Boolean>>();
		for (final Map.Entry<IPrintUnitFacade, Worker> entry : printUnitMap.entrySet()) {
			final IPrintUnitFacade printUnit = entry.getKey();
			final Worker worker = entry.getValue();
			// Records the latest enabled value for this print unit; the map is concurrent so
			// listener updates and the reads below may happen on different threads.
			final Listenable.Listener<Boolean> workerListener = new Listenable.Listener<Boolean>() {
				@Override
				public void changed(final Boolean theEnabled) {
					workerMap.put(printUnit, theEnabled);
				}
			};
			worker.getEnabled().addListener(workerListener);
			workerListeners.put(worker, workerListener);
		}
		final Collection<Worker> workers = new ArrayList<Worker>();
		try {
			for (final Map.Entry<IPrintUnitFacade, Worker> entry : printUnitMap.entrySet()) {
				final IPrintUnitFacade currentPrintUnit = entry.getKey();
				final Worker worker = entry.getValue();
				// Only print units whose recorded enabled value is TRUE are prepared and collected
				// for execution.
				if (workerMap.get(currentPrintUnit).equals(Boolean.TRUE)) {
					// The distance comes from the injected delay strategy, measured on the
					// container set by parametrize.
					final int coveredWebLength = this.websynchronDelayStrategy.getCoveredWebLength(
							this.productionJobContainerFacade, currentPrintUnit);
					// Each worker gets new processings holding the shared speed source and its own
					// web length; their preprocessing waits for the web to cover that length.
					final Worker.WorkerProcessings workerProcessings = new WorkerProcessingsImpl(this.speedListenable,
							coveredWebLength);
					worker.setWorkerProcessings(workerProcessings);
					workers.add(worker);
				} // else do not execute not selected ones
			}
			// invokeAll runs every collected worker and returns only when all have completed,
			// normally or by exception. The futures come back in the order of the collection, and
			// the list is empty if no unit was enabled.
			final List<Future<Boolean>> futures = this.executorService.invokeAll(workers);
			for (final Future<Boolean> future : futures) {
				// may throw a CancellationException if task was cancelled
				// or an ExecutionException if the task threw an exception while executing
				final Boolean result = future.get();
				MultipleExecutionWebsynchronStrategy.logger.debug(" finished:" + result.toString());
			}
		} catch (final InterruptedException e) {
			MultipleExecutionWebsynchronStrategy.logger.debug("execution interrupted", e);
		} catch (final Throwable e) {
			throw new MachineException(e);
		} finally {
			// The cleanup runs on every exit path and clears the per-run processings from each
			// worker that was prepared.
			for (final Worker worker : workers) {
				worker.setWorkerProcessings(null);
			}
			// Removes every worker listener added above, including those of skipped units, so
			// repeated calls do not pile up listeners.
			for (final Map.Entry<Worker, Listenable.Listener<Boolean>> entry : workerListeners.entrySet()) {
				final Worker worker = entry.getKey();
				final Listenable.Listener<Boolean> listener = entry.getValue();
				worker.getEnabled().removeListener(listener);
			}
		}
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.propertyManager.getListenable();
	}

	/**
	 * The container and speed source set here stay in use by every later execute until the next
	 * call.
	 */
	public void parametrize(final IProductionJobContext theProductionJob, final Listenable<Speed> theSpeedListenable) {
		this.productionJobContainerFacade = theProductionJob.getPrintUnitContainerFacade();
		this.speedListenable = theSpeedListenable;
	}

	/**
	 * shutdown stops the pool from accepting new tasks but lets tasks that are already running
	 * finish.
	 */
	public void disconnect() {
		this.websynchron.getEnabledSupported().removeListener(this.websynchronListener);
		this.executorService.shutdown();
	}
}
