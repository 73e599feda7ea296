package de.melvelor.register.jobqueue;

import java.util.concurrent.Future;

/**
 * Class for adding jobs to {@link ProductionManager}. The jobs will processed asynchronously.<br>
 * If a {@link JobQueue} can't be sure that the job can by produced because the producer is in another production a result will returned by the queue immediately.<br>
 * Hence only clients which ensure that the producer is ready for production only should use this class, other clients should use exclusively the {@link ProductionManager}.
 *
 */
public interface JobQueue {
  /**
   * Add a JobQueueEntry to the queue.
   * 
   * @param  jobQueueParameter
   *           Data which are needed for processing the job.
   * @return {@link Future}, which holds the result as soon as the job is processed.
   */
  public Future<JobQueueResult> addJob(JobQueueParameter jobQueueParameter);
}
