/*
 * Immutable value published as the started production state. It holds the job that went into
 * production and whether the start came from an update rather than from produce.
 */
package de.melvelor.register.production;

import de.melvelor.register.job.api.JobFacade;

class ProductionStateStartedImpl implements ProductionManager.ProductionStateStarted {

    // ~ Fields
    // ========================================================================================

    private final JobFacade job;

    /**
     * True when published by update, false when published by produce.
     */
    private final boolean jobUpdate;

    // ~ Constructors
    // =====================================================================================

    ProductionStateStartedImpl(final JobFacade job, final boolean jobUpdate) {
        this.job = job;
        this.jobUpdate = jobUpdate;
    }

    // ~ Methods
    // ===============================================================================================

    @Override
    public JobFacade getProductionJob() {
        return job;
    }

    @Override
    public boolean isJobUpdate() {
        return jobUpdate;
    }

}
