/*
 * Bundles a repository's seven job commands, one getter per operation, so callers fetch each
 * command from a single place.
 */
package de.melvelor.register.job.api.commands;

public interface JobRepositoryCommands {

	public CreateNewJobCommand getCreateNewJobCommand();

	public CopyJobCommand getCopyJobCommand();

	public DeleteJobCommand getDeleteJobCommand();

	public RemoveJobCommand getRemoveJobCommand();

	public ExistJobNameCommand getExistJobNameCommand();

	public AddJobCommand getAddJobCommand();

	public SaveJobCommand getSaveJobCommand();

}
