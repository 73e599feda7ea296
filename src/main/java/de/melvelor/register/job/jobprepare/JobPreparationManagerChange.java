package de.melvelor.register.job.jobprepare;

import de.melvelor.register.job.api.JobFacade;

/**
 * JobPreparationManager change the state of the preparation manager.
 */
public interface JobPreparationManagerChange {

    /**
     * Takes a copy of the given job {@link JobFacade jobFacade} into preparation.
     * 
     * @param jobFacade
     *            the job which should be processed.
     * @throws Exception
     *             if the preparation process fails.
     */
    void prepare(JobFacade jobFacade) throws Exception;

    /**
     * Renews the current jobPrepareState with the job which is currently prepared.
     */
    void update();

}
