/*
 * Sends a job configuration and reports one of four results; failures in the call itself are
 * thrown as ExternalJobControlExeception.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface JobCommandConfigure {

  public enum JobCommandConfigureResult {
    SUCCESS, FORMAT_NOT_CALCULATED, FORMAT_NOT_ALLOWED, FORMAT_LOCKED
  }

  JobCommandConfigureResult configure(JobCommandConfigureStructure jobCommandConfigureStructure) throws ExternalJobControlExeception;
}
