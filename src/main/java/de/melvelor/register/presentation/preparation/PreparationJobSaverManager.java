package de.melvelor.register.presentation.preparation;

import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationSaver;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;

/**
 * Class to manage instanziation and disconnect of a PreparationJobSaver.
 */
public class PreparationJobSaverManager {

    // -------------------- attribute --------------------
    /** Saver instance. */
    private PreparationJobSaverImpl preparationJobSaver;

    // -------------------- methods --------------------
    /**
     * Construction.
     */
    public PreparationJobSaverManager() {
        // One saver for the whole life of the manager. getPreparationJobSaver hands every caller
        // this same instance.
        this.preparationJobSaver = new PreparationJobSaverImpl();
    }

    /**
     * Return instance.
     * 
     * @return Instance.
     */
    public PreparationJobSaver getPreparationJobSaver() {
        return preparationJobSaver;
    }

    /**
     * Parameter of service.
     * 
     * @param jobRepositories Job repositories.
     * @param jobRepositoriesEnabledSupporteds Job repositories enabled supporteds.
     * @param preparationManager Preparation manager.
     * @param jobPreparationManagerChange Preparation manager change access.
     * @param jobPreparationSaver Preparation saver.
     */
    public void setParameter(JobRepositorys jobRepositories,
            JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds,
            JobPreparationManagerListen preparationManager, JobPreparationManagerChange jobPreparationManagerChange,
            JobPreparationSaver jobPreparationSaver) {
        // Call this before start(). The saver uses these references when it registers its listener
        // and when it saves.
        preparationJobSaver.setParameter(jobRepositories, jobRepositoriesEnabledSupporteds, preparationManager,
                jobPreparationManagerChange, jobPreparationSaver);
    }

    /**
     * Startup.
     */
    public void start() {
        // After this, the saver follows the preparation state. Before it, save() always returns
        // UNDEFINED.
        preparationJobSaver.start();
    }

    /**
     * Shutdown.
     */
    public void shutdown() {
        // Removes the same listener that start() added.
        preparationJobSaver.shutdown();
    }
}
