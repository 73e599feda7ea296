/*
 * Accepts production jobs into a bounded fair queue and processes them one at a time on a single
 * worker thread against the ProductionManager. addJob pairs each parameter with a result listener
 * whose call runs on a fixed pool, so the returned Future completes once the worker reports a
 * result. A listener keeps the latest Producible state, which the worker reads to apply each job's
 * strategy. setParameter must precede start, and shutdown ends both the worker and the pool.
 */
package de.melvelor.register.jobqueue;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.production.ProductionManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

class JobQueueImpl implements JobQueue {

  //logger
  public static final Logger logger = Logger.getLogger(JobQueueImpl.class.getName());
  /**
   * Sizes both the waiting queue and the result pool; put blocks once nine jobs are waiting.
   */
  private static final int MAX_QUEUE_ENTRIES = 9;

  //waiting jobs
  private ArrayBlockingQueue<JobQueueEntry> queue;

  //Producer
  private ProductionManager productionManager;

  //Executors for evaluation results
  private final ExecutorService jobQueueEntryExecutor = Executors.newFixedThreadPool(MAX_QUEUE_ENTRIES);

  //Production capability
  private ProductionManager.Producible producible;

  private final Listenable.Listener<ProductionManager.Producible> producibleListener = new Listenable.Listener<ProductionManager.Producible>() {

    @Override
    public void changed(ProductionManager.Producible newProducible) {
      producible = newProducible;
    }
  };

  //Quit flag
  private boolean running = true;

  //Thread
  private Thread jobQueueThread;

  private final Runnable jobQueueRunnable = new Runnable() {
    @Override
    public void run() {
      while (isRunning()) {
        try {
          // Blocks until a job arrives or shutdown interrupts the thread; the running flag is
          // checked again after either.
          final JobQueueEntry jobQueueEntry = queue.take();
          final JobQueueParameter jobQueueParameter = jobQueueEntry.getJobQueueParameter();
          logger.debug("got " + jobQueueParameter + " from queue.");
          try {
            switch (jobQueueParameter.getJobQueueStrategy()) {
            case FINISH_PRODUCTION: {
              // Stops the running production only when the Producible allows it; either way the
              // job then goes on to produce below.
              if (producible.isAbleToStopProduction()) {
                productionManager.stopProduction();
                logger.debug("stopped current production");
              }
              break;
            }
            case DO_NOT_FINISH_PRODUCTION: {
              if (!producible.isAbleToProduce()) {
                logger.debug("job will not be taken into production");
                // Reports JOB_IN_PRODUCTION and skips produce; the continue moves to the next loop
                // turn, not just out of the switch.
                jobQueueEntry.getJobQueueEntryResultListener().setJobQueueResult(
                    new JobQueueResult(JobQueueResult.ProductionResult.JOB_IN_PRODUCTION));
                continue;
              }
              break;
            }
            default:
              // Caught by the Throwable handler below, so an unknown strategy reaches the caller
              // as an EXCEPTION result.
              throw new Exception("Unknown value for JobQueueStrategy " + jobQueueParameter.getJobQueueStrategy());
            }

            final JobQueueResult.ProductionResult productionResult;
            if (productionManager.produce(jobQueueParameter.getProductionJob())) {
              productionResult = JobQueueResult.ProductionResult.STARTED;
            } else {
              productionResult = JobQueueResult.ProductionResult.UNPRODUCIBLE;
            }
            jobQueueEntry.getJobQueueEntryResultListener()
                .setJobQueueResult(new JobQueueResult(productionResult));
          } catch (Throwable exception) {
            // Any failure, including one from produce, is logged and handed to the caller's Future
            // instead of ending the worker thread.
            logger.error("Error during queue processing.", exception);
            jobQueueEntry.getJobQueueEntryResultListener().setJobQueueResult(
                new JobQueueResult(JobQueueResult.ProductionResult.EXCEPTION, exception));
          }
        } catch (InterruptedException exception) {
          // Reached, for example, when shutdown interrupts take; shutdown clears running first, so
          // the loop then ends.
          logger.error("Unexpected exception", exception);
        }
      }
    }
  };

  public JobQueueImpl() {
    // Capacity nine with fair ordering, so blocked callers of put are served in arrival order.
    queue = new ArrayBlockingQueue<JobQueueEntry>(MAX_QUEUE_ENTRIES, true);
  }

  private synchronized boolean isRunning() {
    return running;
  }

  @Override
  public Future<JobQueueResult> addJob(JobQueueParameter jobQueueParameter) {
    final JobQueueEntryResultListener jobQueueEntryResultListener = new JobQueueEntryResultListener();
    // The listener is submitted before the entry is queued; its pool thread waits until the worker
    // sets the result.
    final Future<JobQueueResult> jobQueueResultFuture = jobQueueEntryExecutor.submit(jobQueueEntryResultListener);
    try {
      logger.debug("adding " + jobQueueParameter + " to queue.");
      queue.put(new JobQueueEntry(jobQueueParameter, jobQueueEntryResultListener));
    } catch (InterruptedException exception) {
      logger.error("Couldn't put job into queue.", exception);
    }
    return jobQueueResultFuture;
  }

  void setParameter(ProductionManager newProductionManager) {
    this.productionManager = newProductionManager;
  }

  void start() {
    // Uses productionManager, so setParameter must come first; the listener is registered before
    // the worker thread starts.
    productionManager.getProducibleListenable().addListener(producibleListener);
    jobQueueThread = new Thread(jobQueueRunnable, "JobQueueThread");
    jobQueueThread.start();
  }

  synchronized boolean isEmpty() {
    return queue.isEmpty();
  }

  /**
   * Clears the flag, unregisters the listener, interrupts the worker thread so it ends, and stops
   * the result executor.
   */
  synchronized void shutdown() {
    running = false;
    productionManager.getProducibleListenable().removeListener(producibleListener);
    if (jobQueueThread != null) {
      jobQueueThread.interrupt();
    }
    // shutdownNow interrupts pool threads still waiting in call for a result.
    jobQueueEntryExecutor.shutdownNow();
  }
}
