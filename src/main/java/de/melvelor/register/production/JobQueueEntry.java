/*
 * Pairs the parameters of one queued job with the listener that receives its result, so the
 * consumer that takes the entry can report back to the Future returned when the job was added.
 */
package de.melvelor.register.production;

/**
 * One entry of the job queue containing the instructions.
 */
class JobQueueEntry { 
  private final JobQueueParameter jobQueueParameter;
  private final JobQueueEntryResultListener jobQueueEntryResultListener;
  
  JobQueueEntry( JobQueueParameter jobQueueParameter, JobQueueEntryResultListener jobQueueEntryResultListener ) {
    this.jobQueueParameter = jobQueueParameter;
    this.jobQueueEntryResultListener = jobQueueEntryResultListener;
  }
  
  JobQueueParameter getJobQueueParameter() {
    return this.jobQueueParameter;
  }
  
  JobQueueEntryResultListener getJobQueueEntryResultListener() {
    return this.jobQueueEntryResultListener;
  }

}
