/*
 * Holds the two concrete per-repository enablement objects and returns them either as the
 * read-only interface type or, through the Impl getters, as the concrete type that also offers
 * Changeable accessors.
 */
package de.melvelor.register.presentation.view.api.form.jobmanager;

import de.melvelor.register.job.api.JobRepositorys;

public class JobRepositoriesEnabledSupportedsImpl implements
      JobRepositoriesEnabledSupporteds {

   private final JobRepositoryEnabledSupportedsImpl jobListEnabledSupporteds;

   private final JobRepositoryEnabledSupportedsImpl jobMemoryEnabledSupporteds;

   /**
    * Both arguments are stored as given; nothing checks them for null.
    */
   public JobRepositoriesEnabledSupportedsImpl(
         final JobRepositoryEnabledSupportedsImpl jobListEnabledSupporteds,
         final JobRepositoryEnabledSupportedsImpl jobMemoryEnabledSupporteds) {
      this.jobListEnabledSupporteds = jobListEnabledSupporteds;
      this.jobMemoryEnabledSupporteds = jobMemoryEnabledSupporteds;
   }

   @Override
   public JobRepositoryEnabledSupporteds getEnabledSupporteds(
         final JobRepositorys.JobRepositorySource jobRepositorySource) {
      JobRepositoryEnabledSupporteds jobRepositoryEnableSupporteds;
      // JOB_LIST maps to the job list object and every other source to job memory; a null source
      // throws NullPointerException at equals.
      if (jobRepositorySource.equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
         jobRepositoryEnableSupporteds = getJobListEnabledSupporteds();
      }
      else {
         jobRepositoryEnableSupporteds = this.jobMemoryEnabledSupporteds;
      }
      return jobRepositoryEnableSupporteds;
   }

   @Override
   public JobRepositoryEnabledSupporteds getJobListEnabledSupporteds() {
      return this.jobListEnabledSupporteds;
   }

   @Override
   public JobRepositoryEnabledSupporteds getJobMemoryEnabledSupporteds() {
      return this.jobMemoryEnabledSupporteds;
   }

   /**
    * The concrete type is returned so callers holding this class, not the interface, can reach the
    * Changeable accessors.
    */
   public JobRepositoryEnabledSupportedsImpl getJobListEnabledSupportedsImpl() {
      return this.jobListEnabledSupporteds;
   }

   public JobRepositoryEnabledSupportedsImpl getJobMemoryEnabledSupportedsImpl() {
      return this.jobMemoryEnabledSupporteds;
   }
}
