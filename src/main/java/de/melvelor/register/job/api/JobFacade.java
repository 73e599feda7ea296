package de.melvelor.register.job.api;

import de.melvelor.register.domainjob.api.job.DomainJob;

import java.io.Serializable;

public interface JobFacade extends Serializable {

	/**
	 * Returns the job instance represented by this jobFacade.
	 * @return Job instance.
	 */
	public DomainJob getJob();

	/**
	 * Tells which repository, job list or job memory, this facade belongs to.
	 */
	public JobRepositorys.JobRepositorySource getJobRepositorySource();
	
	public int getNumberActivePrintUnits();
}
