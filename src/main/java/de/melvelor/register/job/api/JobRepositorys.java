package de.melvelor.register.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.MelvelorBusinessException;

/**
 * this interface bundles two interfaces but retains the possibility to access
 * the jobs from one list independent from the repository implementations
 * 
 */
public interface JobRepositorys {

	/**
	 * Key under which the job manager lock is registered.
	 */
	public static final String KEY_JOB_MANAGER_LOCK = "job-manager-lock";

	/**
	 * Copies a job from the job list into job memory; copyMemoryJob2List goes the other way.
	 */
	void copyListJob2Memory(JobFacade theJob) throws MelvelorBusinessException, JobException;

	void copyMemoryJob2List(JobFacade theJob) throws MelvelorBusinessException, JobException;

	/**
	 * Returns whichever repository holds the given job, so callers need not check its source
	 * themselves.
	 */
	JobRepository getRepository(JobFacade theJob);

	JobListRepository getJobListRepository();

	JobMemoryRepository getJobMemoryRepository();

	Listenable<Boolean> getInitializedListenable();

	public enum JobRepositorySource {
		JOB_LIST, JOB_MEMORY
	};
}
