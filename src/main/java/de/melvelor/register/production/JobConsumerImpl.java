/*
 * Runs one background thread that takes queued jobs one at a time and decides, from each job's
 * strategy and the latest producible state, whether to stop the current production or turn the job
 * away. It then asks the production manager to produce the job and reports the outcome to the
 * entry's result listener. parametrize must come before start, because start registers the
 * producible listener on the manager and launches the thread that reads the queue. shutDown
 * unregisters the listener, clears the running flag and interrupts the thread.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

class JobConsumerImpl {

  private static final Logger logger = Logger.getLogger( JobConsumerImpl.class.getName() );
  private ProductionManager.Producible producible;
  private JobQueue jobQueue;
  private ProductionManagerImpl productionManager;
  /**
   * Guarded by this object's monitor and read through isRunning, so the consumer thread sees the
   * value shutDown writes.
   */
  private boolean running;
  private Thread consumeJobQueueThread;

  JobConsumerImpl() {
	  this.running = true;
  }

  private synchronized boolean isRunning() {
    return this.running;
  }

  void parametrize( ProductionManagerImpl aProductionManager , JobQueue aJobQueue ) {
    this.productionManager = aProductionManager;
    this.jobQueue = aJobQueue;
  }

  void start() {
    this.productionManager.getProducibleListenable().addListener( this.producibleListener );
    this.consumeJobQueueThread = new Thread( this.consumeJobQueueRunnable , "ConsumeJobQueueThread" );
    this.consumeJobQueueThread.start();
  }

  void shutDown() {
    this.productionManager.getProducibleListenable().removeListener( this.producibleListener );
    synchronized ( this ) {
      this.running = false;
    }
    if ( this.consumeJobQueueThread != null ) {
      // Interrupting frees the thread from a blocking jobQueue.take; it then finds running false
      // and leaves its loop.
      this.consumeJobQueueThread.interrupt();
    }
  }

  private final Listenable.Listener<ProductionManager.Producible> producibleListener = new Listenable.Listener<ProductionManager.Producible>() {

    @Override
    public void changed( ProductionManager.Producible newProducible ) {
      // Holds the latest state pushed by the production manager; the consumer thread reads it for
      // each entry.
      producible = newProducible;
    }
  };

  private final Runnable consumeJobQueueRunnable = new Runnable() {

    @Override
    public void run() {
      while ( isRunning() ) {
        try {
          // Blocks until an entry is available.
          JobQueueEntry jobQueueEntry = jobQueue.take();
          
          JobQueueParameter jobQueueParameter = jobQueueEntry.getJobQueueParameter();
          logger.debug( "got " + jobQueueParameter + " from queue." );
          try {
            switch  ( jobQueueParameter.getJobQueueStrategy() ) {
              // Production is stopped only when the state allows it; either way the case breaks
              // and the job still goes on to produce below.
              case FINISH_PRODUCTION:
                // If no producible state has arrived yet, this call throws and the catch below
                // reports EXCEPTION to the entry.
                if ( producible.isAbleToStopProduction() ) {
                  productionManager.stopProduction();
                  logger.debug( "stopped current production" );
                }
              break;
                
              case DO_NOT_FINISH_PRODUCTION:
                if ( !producible.isAbleToProduce() ) {
	                logger.debug( "job will not be taken into production" );
	                jobQueueEntry.getJobQueueEntryResultListener().setJobQueueResult( new JobQueueResult( JobQueueResult.ProductionResult.JOB_IN_PRODUCTION ) );
	                // continue acts on the while loop, so the refused job is answered with
	                // JOB_IN_PRODUCTION and never produced.
	                continue;
	              }  
              break;          
                
              default:
                // An enum constant not handled above ends here and is reported as EXCEPTION by the
                // catch below.
                throw new Exception( "Unknown value for JobQueueStrategy " + jobQueueParameter.getJobQueueStrategy() );
            }
            
            // ask production manager to process the job and report the result
            // to the queue entry
            JobQueueResult.ProductionResult productionResult;

            // produce
            if ( productionManager.produce( jobQueueParameter.getProductionJob() ) ) {
              productionResult = JobQueueResult.ProductionResult.STARTED;
            } 
            else {
              productionResult = JobQueueResult.ProductionResult.UNPRODUCIBLE;
            }
            // A produce call returning false is reported as UNPRODUCIBLE, not as an exception.
            jobQueueEntry.getJobQueueEntryResultListener().setJobQueueResult( new JobQueueResult( productionResult ) );
          } 
          catch ( Throwable exception ) {
            // Catching Throwable gives every taken entry a result, which releases whoever waits on
            // that entry's Future.
            logger.error( "Error during queue processing." , exception );
            jobQueueEntry.getJobQueueEntryResultListener().setJobQueueResult( new JobQueueResult( JobQueueResult.ProductionResult.EXCEPTION , exception ) );
          }
          
        } 
        catch ( InterruptedException exception ) {
          // Thrown by take when shutDown interrupts the thread; the loop then checks isRunning
          // again and ends once it is cleared.
          logger.error( "Unexpected exception" , exception );
        }
      }
    }
  };
}
