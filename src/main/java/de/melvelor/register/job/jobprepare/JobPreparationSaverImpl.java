package de.melvelor.register.job.jobprepare;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;

import org.apache.log4j.Logger;

/**
 * Default implementation of {@link JobPreparationSaver}.
 */
class JobPreparationSaverImpl implements JobPreparationSaver {

	/**
	 * Logger used by the job preparation saver.
	 */
	private static final Logger logger = Logger.getLogger(JobPreparationSaverImpl.class);

	/**
	 * Provides access to the different job repositories.
	 */
	private JobRepositorys jobRepositories;

	/**
	 * Data source of the current job preparation.
	 */
	private JobPreparationManagerListen jobPreparationManager;

	/**
	 * Unedited copy of the current job in preparation.
	 */
	private JobFacade uneditedPreparationJob;

	/**
	 * Current job in preparation.
	 */
	private JobFacade preparationJob;

	/**
	 * Sets the parameters.
	 * 
	 * @param jobRepositories
	 *            Provides access to the different job repositories.
	 * @param jobPreparationManager
	 *            Source for the current job in preparation.
	 */
	void setParameter(JobRepositorys jobRepositories,
			JobPreparationManagerListen jobPreparationManager) {
		this.jobRepositories = jobRepositories;
		this.jobPreparationManager = jobPreparationManager;
	}

	@Override
	public boolean isPreparationJobEdited() {
		// Compares against the copy taken when the job entered preparation. Requires a non-null
		// preparation job, which save() checks first.
		return !this.preparationJob.equals(this.uneditedPreparationJob);
	}

	@Override
	public boolean save() {
		boolean saved = false;
		// Shares this lock with the state listener, so the preparation job cannot be replaced in
		// the middle of a save.
		synchronized (this) {
			if (preparationJob == null) {
				return saved;
			}
			if (isPreparationJobEdited()) {
				try {
					JobRepository jobRepository = jobRepositories.getRepository(preparationJob);
					// The repository and the save command receive the result of deepCopy rather
					// than the live preparation job.
					JobFacade copyPrepareJob = DeepCopier.deepCopy(preparationJob);
					jobRepository.updateModel(copyPrepareJob);
					jobRepository.getJobRepositoryCommands().getSaveJobCommand()
							.saveJob(copyPrepareJob);
					// Resets the baseline, so isPreparationJobEdited() reports false until the
					// next edit.
					uneditedPreparationJob = DeepCopier.deepCopy(preparationJob);
					saved = true;
				} catch (Exception exception) {
					logger.error("Could not save job.", exception);
					// The failure is shown to the user, and false is returned.
					DialogFactory.showExceptionMessageDialog("Error", "Could not save job.",
							exception);
				}
			}
			return saved;
		}
	}

	/**
	 * Listener on prepare state. Reacts when the preparation job changes.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
			synchronized (JobPreparationSaverImpl.this) {
				// action depending on the prepare state
				JobFacade previousPreparationJob = preparationJob;
				preparationJob = null;
				if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState)
							.getPrepareJob();
					// The same job published again (update()) keeps its unedited copy, so its edits
					// are still saved.
					if (preparationJob != previousPreparationJob) {
						try {
							// If copying fails, only a log entry is written, and the previous unedited
							// copy stays in place.
							uneditedPreparationJob = DeepCopier.deepCopy(preparationJob);
						} catch (Exception e) {
							logger.error("", e);
						}
					}
				}
			}
		}
	};

	/**
	 * Fires up the job preparation saver.
	 */
	void start() {
		// Only state changes fired after this call are tracked.
		jobPreparationManager.getPrepareStateListenable().addListener(prepareStateListener);
	}

	/**
	 * Closes the job preparation saver.
	 */
	void shutdown() {
		jobPreparationManager.getPrepareStateListenable().removeListener(prepareStateListener);
	}
}
