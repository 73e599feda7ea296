/*
 * Follows the job in preparation and writes it back to its repository when it differs from a
 * baseline clone. A listener on the manager's state keeps preparationJob and, when a different job
 * arrives, a fresh baseline. save compares the two. If they differ, it gives the repository a
 * clone, updating the model and then running the save command, and then refreshes the baseline.
 * The listener and save both lock on this instance, so a state change cannot interleave with a
 * save. setParameter then start must run before use, and shutdown removes the listener.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.business.JobHelper;

import org.apache.log4j.Logger;

class JobPreparationSaverImpl implements JobPreparationSaver {

    private static final Logger                         logger                   = Logger.getLogger(JobPreparationSaverImpl.class);

    private JobRepositorys                         jobRepositories;
    private JobPreparationManagerListen                jobPreparationManager;

    /**
     * Baseline clone that isPreparationJobEdited compares against.
     */
    private JobFacade                                   uneditedPreparationJob;
    /**
     * Holds exactly what getPrepareJob returned, not a copy; it is null whenever the current state
     * is not a Prepare state.
     */
    private JobFacade                                   preparationJob;

    private final Listenable.Listener<JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationState>() {
                                                                                    public void changed(JobPreparationState jobPreparationState) {
                                                                                        synchronized (JobPreparationSaverImpl.this) {
                                                                                            // The previous job is kept to decide by identity
                                                                                            // whether the baseline must be replaced.
                                                                                            JobFacade previousPreparationJob = preparationJob;
                                                                                            // Cleared first, so an Unknown state leaves no job
                                                                                            // and save becomes a no-op.
                                                                                            preparationJob = null;
                                                                                            if (jobPreparationState instanceof JobPreparationStatePrepare) {
                                                                                                preparationJob = ((JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
                                                                                                // Baseline for isPreparationJobEdited; it is kept when
                                                                                                // the same job is published again and refreshed after
                                                                                                // each successful save.
                                                                                                if (preparationJob != previousPreparationJob) {
                                                                                                    uneditedPreparationJob = JobHelper.cloneJobFacade(preparationJob);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                };

    void setParameter(JobRepositorys jobRepositories, JobPreparationManagerListen preparationManager) {
        this.jobRepositories = jobRepositories;
        this.jobPreparationManager = preparationManager;
    }

    /**
     * Compares with JobFacade.equals and needs a non-null preparationJob; save checks this before
     * calling.
     */
    public boolean isPreparationJobEdited() {
        return !preparationJob.equals(uneditedPreparationJob);
    }

    /**
     * Returns true only when an edited job was written; it returns false with no job, with no
     * change, or after a failure.
     */
    public boolean save() {
        boolean saved = false;

        synchronized (this) {
            if (preparationJob == null) {
                return saved;
            }

            if (isPreparationJobEdited()) {
                try {
                    JobRepository jobRepository = jobRepositories.getRepository(preparationJob);
                    // The repository receives a clone rather than the live preparation object.
                    JobFacade copyPrepareJob = JobHelper.cloneJobFacade(preparationJob);
                    jobRepository.updateModel(copyPrepareJob);
                    jobRepository.getJobRepositoryCommands().getSaveJobCommand().saveJob(copyPrepareJob);
                    // The baseline is refreshed only after both repository steps succeed, so after
                    // a failure the job stays edited and the next save retries.
                    uneditedPreparationJob = JobHelper.cloneJobFacade(preparationJob);
                    saved = true;
                } catch (Exception exception) {
                    logger.error("Could not save job.", exception);
                    DialogFactory.showExceptionMessageDialog("Error","Could not save job.", exception);
                }
            }

            return saved;
        }
    }

    void start() {
        // Needs setParameter to have supplied the manager first.
        jobPreparationManager.getPrepareStateListenable().addListener(prepareStateListener);
    }

    void shutdown() {
        jobPreparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
    }
}
