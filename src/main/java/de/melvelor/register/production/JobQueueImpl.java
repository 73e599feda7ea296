package de.melvelor.register.production;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * The Job Queue contains the commands. In other words, the jobs to be processed are stored here. Additionally
 * an executor service waits for the result of each entry, so that callers get it via a Future. 
 */
class JobQueueImpl implements JobQueue {

  public static final Logger logger = Logger.getLogger( JobQueueImpl.class.getName() );

  /**
   * Once this many entries wait to be taken, put blocks the caller of addJob.
   */
  private static final int MAX_QUEUE_ENTRIES = 9;
  private ArrayBlockingQueue<JobQueueEntry> queue;
  
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    @Override
    public Thread newThread( Runnable runnable ) {
      return new Thread( runnable , JobQueueImpl.class.getSimpleName() );
    }
  };  

  /**
   * Each submitted listener holds one of these three threads until the consumer sets its result;
   * further futures start running only when a thread is free.
   */
  private final ExecutorService jobQueueEntryExecutor = Executors.newFixedThreadPool( 3 , JobQueueImpl.threadFactory );

  
  public JobQueueImpl() {
    // Fair queue, so blocked callers of put and take are served in arrival order.
    this.queue = new ArrayBlockingQueue<JobQueueEntry>( MAX_QUEUE_ENTRIES , true );
  }
  
  @Override
  public Future<JobQueueResult> addJob( JobQueueParameter jobQueueParameter ) {
    JobQueueEntryResultListener jobQueueEntryResultListener = new JobQueueEntryResultListener();
    // The future completes once the consumer sets a result on this listener.
    Future<JobQueueResult> jobQueueResultFuture = this.jobQueueEntryExecutor.submit( jobQueueEntryResultListener );
    try {
      logger.debug( "adding " + jobQueueParameter + " to queue." );
      this.queue.put( new JobQueueEntry( jobQueueParameter , jobQueueEntryResultListener ) );
    } 
    catch ( InterruptedException exception ) {
      logger.error( "Couldnot put job into queue." , exception );
      jobQueueResultFuture.cancel( true );
      Thread.currentThread().interrupt();
    }
    return jobQueueResultFuture;
  }
  
  void start() {
  }
  
  /**
   * Checks if the queue is empty.
   * @return true if empty, false otherwise
   */
  synchronized boolean isEmpty() {
    return this.queue.isEmpty();
  }

  synchronized void shutdown() {
    this.jobQueueEntryExecutor.shutdownNow();
  }

  @Override
  public JobQueueEntry take()
    throws InterruptedException {
    return this.queue.take();
  }
}
