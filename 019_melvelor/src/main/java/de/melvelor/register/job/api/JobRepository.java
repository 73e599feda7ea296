package de.melvelor.register.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

import java.util.List;

/**
 * The base interface for any job repository.
 * 
 * <p>
 * It is extended by {@link JobListRepository} and {@link JobMemoryRepository}.
 */
public interface JobRepository {

    Listenable<EnabledSupported> getEnabledSupportedListenable();

    /**
     * Entry limits are listenable, so they can change while the repository is in use.
     */
    Listenable<Integer> getMaxEntriesListenable();

    Listenable<Integer> getMinEntriesListenable();

    List<JobFacade> getJobModel();

    JobFacade getFromJobModel(int jobIndex);

    JobFacade getFromJobModelByName(String jobName);

    /**
     * Failures while updating are reported as JobException.
     */
    void updateModel(JobFacade jobDtoWithKey) throws JobException;

    boolean existsJobWithName(String jobName);

    boolean isReplaceOrAddByJobNameAllowed(String jobName);

    boolean areAllJobsWithNameGood(String jobName);

    JobRepositoryCommands getJobRepositoryCommands();

    /**
     * Provides inner job model changes to listeners.
     */
    Listenable<JobModelChangedEvent> getModelChangedListenable();
}
