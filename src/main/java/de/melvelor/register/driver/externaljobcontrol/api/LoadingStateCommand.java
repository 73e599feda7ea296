/*
 * Reports the job loading state through one of five values; a failure is thrown as a checked
 * exception.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface LoadingStateCommand {

  public enum LoadingState {
    NO_JOB_LOADED,
    LOADING_JOB,
    JOB_LOADED,
    JOB_LOADING_FAILED,
    UNLOADING_JOB,
  }

  void setLoadingState(final LoadingState loadingState) throws ExternalJobControlExeception;
  
}
