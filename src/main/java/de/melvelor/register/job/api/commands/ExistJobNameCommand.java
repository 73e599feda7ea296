/*
 * Checks for a job name, optionally paired with a job id.
 */
package de.melvelor.register.job.api.commands;

public interface ExistJobNameCommand extends JobRepositoryCommand {

	public boolean exist(String jobName);

	public boolean exist(int jobId, String jobName);

}
