package de.melvelor.register.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

import java.util.List;

public interface JobRepository {

	public Listenable<EnabledSupported> getEnabledSupportedListenable();

	/**
	 * The upper and lower entry bounds are listenables, so observers are told when either bound
	 * changes.
	 */
	public Listenable<Integer> getMaxEntriesListenable();

	public Listenable<Integer> getMinEntriesListenable();

	public List<JobFacade> getJobModel();

	public JobFacade getFromJobModel(int index);

	public JobFacade getFromJobModelByName(String aJobName);

	/**
	 * Looks the job up in persistence rather than in the model from getJobModel, and so can fail
	 * with JobException.
	 */
	public JobFacade getFromJobPersistenceByName(String aJobName) throws JobException;

	/**
	 * Updates a job in the model.
	 * 
	 * @param aJob
	 *            the job to update
	 * @throws JobException
	 *             if the job could not be updated
	 */
	public void updateModel(JobFacade aJob) throws JobException;

	public boolean existsJobWithName(String jobName);

	/**
	 * Tells whether a job may be replaced or added by its name.
	 */
	public boolean isReplaceOrAddByJobNameAllowed(String theJobName);

	/**
	 * Takes a name rather than a facade, since several jobs may carry the same name.
	 */
	public boolean areAllJobsWithNameGood(String theJobName);

	public JobRepositoryCommands getJobRepositoryCommands();

	public Listenable<JobModelChangedEvent> getModelChangedListenable();
}
