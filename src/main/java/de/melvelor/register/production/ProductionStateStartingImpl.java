/*
 * Immutable value published while a job is being taken into production. It holds the job and
 * whether the start came from an update rather than from produce.
 */
package de.melvelor.register.production;

import de.melvelor.register.job.api.JobFacade;

class ProductionStateStartingImpl implements ProductionManager.ProductionStateStarting {

    // ~ Fields
    // ========================================================================================

    private final JobFacade job;

    /**
     * True when published by update, false when published by produce.
     */
    private final boolean jobUpdate;

    // ~ Constructors
    // =====================================================================================

    ProductionStateStartingImpl(final JobFacade job, final boolean jobUpdate) {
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
