package de.melvelor.register.jobqueue;

/**
 * The parameter and result of a job queue pair. It's used for datatransfer between {@link JobQueue} and the {@link JobQueueImpl}.
 *
 */
class JobQueueEntry {
  /**
   * Pairs a job with the listener that backs its future. The worker thread reports the job's
   * outcome to this listener after taking the entry from the queue.
   */
  private final JobQueueParameter jobQueueParameter;
  private final JobQueueEntryResultListener jobQueueEntryResultListener;

  JobQueueEntry(JobQueueParameter jobQueueParameter,
      JobQueueEntryResultListener jobQueueEntryResultListener) {
    this.jobQueueParameter = jobQueueParameter;
    this.jobQueueEntryResultListener = jobQueueEntryResultListener;
  }

  JobQueueParameter getJobQueueParameter() {
    return jobQueueParameter;
  }

  JobQueueEntryResultListener getJobQueueEntryResultListener() {
    return jobQueueEntryResultListener;
  }
}
