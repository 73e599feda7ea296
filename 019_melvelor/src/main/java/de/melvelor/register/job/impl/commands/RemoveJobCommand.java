package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;

public interface RemoveJobCommand extends JobRepositoryCommand {

    /**
     * Listeners registered here are called on every removal check and may block it with
     * setVeto(true).
     */
    Listenable<VetoableJobRemoveListener> getVetoableJobRemoveListenable();

    /**
     * Asks only the veto listeners; the enabled state is not considered here.
     */
    boolean isAbleToRemoveJob(JobFacade jobFacade);

    /**
     * Tries to delete the given Job from the Repository.
     * Command is enabled if AbstractJobRepository is supported and jobFacadeMap.size() > minEntries.
     * @param jobFacadeToDelete to delete.
     * @return the deleted job facade, if success.
     * @throws JobException if not enabled, job not included into AbstractJobRepository or is not able to delete from
     * AbstractJobRepository.
     */
    JobFacade removeJob(JobFacade jobFacadeToDelete) throws JobException;
}
