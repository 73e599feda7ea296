/*
 * Groups the enablement properties of the job list and job memory repositories, reachable directly
 * or by repository source.
 */
package de.melvelor.register.presentation.view.api.form.jobmanager;

import de.melvelor.register.job.api.JobRepositorys;

public interface JobRepositoriesEnabledSupporteds {

   public abstract JobRepositoryEnabledSupporteds getEnabledSupporteds(JobRepositorys.JobRepositorySource jobRepositorySource);

   public abstract JobRepositoryEnabledSupporteds getJobListEnabledSupporteds();

   public abstract JobRepositoryEnabledSupporteds getJobMemoryEnabledSupporteds();
}
