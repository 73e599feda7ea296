/*
 * Carries one JobFacade as the prepare state of JobPreparationManagerListen and hands back that
 * same reference.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.register.job.api.JobFacade;

/**
 * Immutable holder of the prepared job.
 */
public class JobPreparationStatePrepareImpl implements JobPreparationManagerListen.JobPreparationStatePrepare {

    private final JobFacade jobFacade;

    /**
     * Package-private, so only this package creates it; a null facade is stored without a check.
     */
    JobPreparationStatePrepareImpl(JobFacade jobFacade) {
        this.jobFacade = jobFacade;

    }

    public JobFacade getPrepareJob() {
        return jobFacade;
    }
}
