/*
 * Builds job-model-changed events that pair a change with the job it concerns, without exposing
 * the package-private event class.
 */
package de.melvelor.register.job.impl.jobmodelchanged;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

public class JobModelChangedEventFactory {
  public static JobModelChangedEvent createJobModelChangedEvent(JobModelChanged jobModelChanged,
      JobFacade jobFacade) {
    return new JobModelChangedEventImpl(jobModelChanged, jobFacade);
  }
}
