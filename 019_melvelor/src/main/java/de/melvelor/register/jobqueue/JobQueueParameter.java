package de.melvelor.register.jobqueue;

import de.melvelor.register.production.ProductionJob;

/**
 * Necessary parameters to processing a job by {@link JobQueueImpl}
 *
 */
public final class JobQueueParameter {

  /**
   * Describes the behaviour of the {@link JobQueue} if the producer is in another {@link ProductionJob}.
   *
   */
  public enum JobQueueStrategy {
    /**
     * The current job was finished before the new job will taken into production. Ensures, that the enqueued job is in every case taken into production.
     */
    FINISH_PRODUCTION,
    /**
     * The enqueued job is only taken into production if the producer is ready for taking the job into production. Ensures, that no production is stopped.
     */
    DO_NOT_FINISH_PRODUCTION
  }

  private final ProductionJob productionJob;
  private final JobQueueStrategy jobQueueStrategy;

  /**
   * Both values are fixed here and read later by the worker thread. A null strategy makes the
   * worker's switch throw, so the job ends with an EXCEPTION result.
   */
  public JobQueueParameter(ProductionJob productionJob, JobQueueStrategy jobQueueStrategy) {
    this.productionJob = productionJob;
    this.jobQueueStrategy = jobQueueStrategy;
  }

  ProductionJob getProductionJob() {
    return productionJob;
  }

  JobQueueStrategy getJobQueueStrategy() {
    return jobQueueStrategy;
  }

  @Override
  public String toString() {
    // Appears in the queue's debug log as "job; strategy".
    return productionJob + "; " + jobQueueStrategy;
  }
}
