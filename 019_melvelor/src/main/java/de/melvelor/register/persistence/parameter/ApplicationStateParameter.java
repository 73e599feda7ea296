/*
 * Declares reading and writing of persisted application state: the last production job, recorded
 * as its id and repository source, and the last application machine state, one of five enum
 * constants from UNKNOWN to FINISHED.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;

/**
 * A set of parameters for the application state, e.g. stateMachineState.
 *
 */
public interface ApplicationStateParameter {

  void setLastProductionJob(JobFacade jobFacade);

  Integer getLastProductionJobId();

  JobRepositorys.JobRepositorySource getLastProductionJobRepository();

  void setLastApplicationMachineState(ApplicationMachineState persistenceMachineState);

  ApplicationMachineState getLastApplicationMachineState();

  enum ApplicationMachineState {
    UNKNOWN,
    NOT_CONFIGURED,
    CONFIGURED,
    CONTROLLING,
    FINISHED
  }
}
