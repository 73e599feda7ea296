package de.melvelor.register.job.impl.commands;

/**
 * Name lookups over the jobs of one repository. The two-argument form lets a job keep its own
 * name, for example on rename.
 */
public interface ExistJobNameCommand extends JobRepositoryCommand
{
  /**
   * Check if given jobname alread exist in job repository.
   * 
   * @param jobName
   * @return true if jobname exists
   */
  public boolean exist(String jobName);

  /**
   * Check if job name exists at another job than the one with the given id.
   * 
   * @param jobIdToIgnore
   *          Id of the job to ignore.
   * @param jobName
   * @return true if another job has this name
   */
  public boolean exist(int jobIdToIgnore,String jobName);
}
