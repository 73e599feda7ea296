package de.melvelor.register.job.api;

import de.melvelor.register.persistence.generated.Job;

import java.io.Serializable;

/**
 * Facade for a {@link Job} and the repository it comes from.
 */
public interface JobFacade extends Serializable {
    Job getJob();

    /**
     * Tells whether the job came from the list or the memory repository.
     */
    JobRepositorys.JobRepositorySource getJobRepositorySource();
}
