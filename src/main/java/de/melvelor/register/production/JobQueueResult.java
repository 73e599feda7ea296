/*
 * Immutable outcome of one queued job: the production result and, for a failure, the throwable
 * that caused it.
 */
package de.melvelor.register.production;

/**
 * The result objects returned by the {@link JobQueue} once a job is processed
 */
public final class JobQueueResult {
  public enum ProductionResult {
    STARTED,
    UNPRODUCIBLE,
    JOB_IN_PRODUCTION,
    EXCEPTION,
  }
  private final ProductionResult productionResult;
  private final Throwable throwable;
  
  JobQueueResult( ProductionResult productionResult ) {
    this( productionResult , null );
  }
  
  JobQueueResult( ProductionResult productionResult , Throwable throwable ) {
    this.productionResult = productionResult;
    this.throwable = throwable;
  }

  public ProductionResult getProductionResult() {
    return this.productionResult;
  }
  
  /**
   * Null unless the two-argument constructor was given a throwable; the consumer passes one only
   * together with EXCEPTION.
   */
  public Throwable getException() {
    return this.throwable;
  }
  
}
