package de.melvelor.register.jobqueue;

/**
 * Result of an {@link JobQueueEntry}.
 *
 */
public final class JobQueueResult {
  /**
   * Possible results
   *
   */
  public enum ProductionResult {
    /**
     * {@link ProductionManager} produces
     */
    STARTED,
    /**
     * {@link ProductionManager} could not start producing.
     */
    UNPRODUCIBLE,
    /**
     * ProductionManager will not start producing because the production strategy is {@link JobQueueStrategy#DO_NOT_FINISH_PRODUCTION}.
     */
    JOB_IN_PRODUCTION,
    /**
     * {@link ProductionManager} stopped with an exception.
     */
    EXCEPTION
  }

  private final ProductionResult productionResult;
  /**
   * Null unless the result is EXCEPTION. The worker thread passes the caught Throwable only in
   * that case.
   */
  private final Throwable throwable;

  /**
   * Used for every outcome that has no cause attached.
   */
  JobQueueResult(ProductionResult productionResult) {
    this(productionResult, null);
  }

  JobQueueResult(ProductionResult productionResult, Throwable throwable) {
    this.productionResult = productionResult;
    this.throwable = throwable;
  }

  /**
   * @return result state of the job
   */
  public ProductionResult getProductionResult() {
    return productionResult;
  }

  /**
   * @return Throwable which will set if end reason of the processed job is an exception.
   */
  public Throwable getException() {
    return throwable;
  }
}
