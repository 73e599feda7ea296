/*
 * Removes a job and returns a facade. It also offers a pre-check and a listenable for vetoable
 * remove listeners, which can take part before a removal.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.impl.commands.VetoableJobRemoveListener;

public interface RemoveJobCommand extends JobRepositoryCommand {
	public Listenable<VetoableJobRemoveListener> getVetoableJobRemoveListenable();

	public boolean isAbleToRemoveJob(JobFacade aJob);

	public JobFacade removeJob(JobFacade aJob) throws JobException;

}
