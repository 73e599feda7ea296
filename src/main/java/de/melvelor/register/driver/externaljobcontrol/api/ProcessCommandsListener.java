/*
 * Contract through which the five job operations (produce, save, update and delete a job, update a
 * format) reach an implementer, each one answering with a ProcessCommandResult code.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

/**
 * Until a listener is set, the impl keeps every manager disconnected.
 */
public interface ProcessCommandsListener {

  /**
   * Every callback below returns one of these codes.
   */
  public enum ProcessCommandResult {
    RESET, IDLE, SUCCESS, NO_SUCH_JOB, NO_JOB_PRODUCED, JOB_INCONSISTENT, FAILED, INTERNAL_ERROR
  }

  ProcessCommandResult produceJob(String jobName);

  ProcessCommandResult saveJob(SaveJobParameter saveJobParameter);

  ProcessCommandResult updateJob(UpdateJobParameter updateJobParameter);

  ProcessCommandResult deleteJob(String jobName);

  ProcessCommandResult updateFormat(UpdateFormatParameter updateFormatParameter);

}
