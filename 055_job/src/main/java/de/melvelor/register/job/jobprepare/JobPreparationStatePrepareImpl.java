package de.melvelor.register.job.jobprepare;

import de.melvelor.register.job.api.JobFacade;

/**
 * Immutable pairing of the prepared job and its update flag.
 */
public class JobPreparationStatePrepareImpl implements JobPreparationStatePrepare {

    private final JobFacade jobFacade;
    private final boolean jobUpdate;

    JobPreparationStatePrepareImpl(JobFacade jobFacade, boolean jobUpdate) {
        this.jobFacade = jobFacade;
        this.jobUpdate = jobUpdate;

    }

    public JobFacade getPrepareJob() {
        return jobFacade;
    }

    public boolean isJobUpdate() {
        return jobUpdate;
    }
}
