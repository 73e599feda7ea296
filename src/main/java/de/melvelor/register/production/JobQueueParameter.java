package de.melvelor.register.production;

/**
 * The parameter for appending a job to the Jobqueue.
 */
public final class JobQueueParameter {
	
	/**
	 * The possible Jobqueue strategy enumeration
	 */
	public enum JobQueueStrategy {
		/**
		 * The Finish-Production strategy to append a job with finish-Production
		 */
		 FINISH_PRODUCTION,
		
		/**
		 * The DO_NOT-FINISH_PRODUCTION strategy to append a job without finish-Production
		 */
		 DO_NOT_FINISH_PRODUCTION,
	}


	private final ProductionJob productionJob;
	
	private final JobQueueStrategy jobQueueStrategy;


	/**
	 * The strategy decides what the consumer does before producing: FINISH_PRODUCTION stops a
	 * running production if allowed, DO_NOT_FINISH_PRODUCTION reports JOB_IN_PRODUCTION unless the
	 * producible state can produce.
	 */
	public JobQueueParameter( ProductionJob productionJob , JobQueueStrategy jobQueueStrategy ) {
		this.productionJob = productionJob;
		this.jobQueueStrategy = jobQueueStrategy;
	}

	ProductionJob getProductionJob() {
		return this.productionJob;
	}

	JobQueueStrategy getJobQueueStrategy() {
		return this.jobQueueStrategy;
	}
	
	@Override
	public String toString() {
		return this.productionJob + "; " + this.jobQueueStrategy;
	}
}
