/*
 * Immutable event that pairs a job model change with the job facade it belongs to; both references
 * are stored as given, without null checks.
 */
package de.melvelor.register.job.impl.jobmodelchanged;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

class JobModelChangedEventImpl implements JobModelChangedEvent {
  private final JobModelChanged jobModelChanged;
  private final JobFacade jobFacade;
  
  /**
   * Package-private, so instances are created through JobModelChangedEventFactory.
   */
  JobModelChangedEventImpl(JobModelChanged jobModelChanged, JobFacade jobFacade) {
    this.jobModelChanged = jobModelChanged;
    this.jobFacade = jobFacade;
  }
  
  @Override
  public JobModelChanged getJobModelChanged() {
    return jobModelChanged;
  }
  
  @Override
  public JobFacade getJobFacade() {
    return jobFacade;
  }
}
