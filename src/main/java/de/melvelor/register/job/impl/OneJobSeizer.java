package de.melvelor.register.job.impl;

import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobRepository;

/**
 * Creates a job if the job repository (list or memory) does not contain any job.
 */
class OneJobSeizer {
    private final JobRepository jobRepository;

    OneJobSeizer(JobRepository jobRepository) {
        this.jobRepository = jobRepository;
    }

    /**
     * Creates exactly one job, and only when the repository is empty. A creation failure
     * propagates as JobException.
     */
    void seize() throws JobException {
        if (jobRepository.getJobModel().size() == 0) {
            jobRepository.getJobRepositoryCommands().getCreateNewJobCommand().createJob();
        }
    }
}
