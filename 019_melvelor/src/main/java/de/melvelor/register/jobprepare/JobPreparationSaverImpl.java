/*
 * Tracks the job in preparation and saves it to its repository once edited. After start
 * subscribes, each state change clears the tracked job. For a Prepare state it stores the
 * published job plus a clone as the unedited baseline. save compares the two; if they differ, it
 * writes a clone through the owning repository and refreshes the baseline. setParameter must run
 * before start.
 */
package de.melvelor.register.jobprepare;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;

import org.apache.log4j.Logger;

class JobPreparationSaverImpl implements JobPreparationSaver {

	private static final Logger logger = Logger
			.getLogger(JobPreparationSaverImpl.class);

	private JobRepositorys jobRepositories;

	private JobPreparationManagerListen jobPreparationManager;

	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {

		@Override
		public void changed(final JobPreparationManagerListen.JobPreparationState jobPreparationState) {
			// Locks the same object as save, so a state change cannot interleave with a save.
			synchronized (JobPreparationSaverImpl.this) {
				// Clearing first means a non-Prepare state, such as Unknown, leaves nothing to
				// save.
				JobPreparationSaverImpl.this.preparationJob = null;
				if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					JobPreparationSaverImpl.this.preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState)
							.getPrepareJob();
					JobPreparationSaverImpl.this.uneditedPreparationJob = JobHelper
							.cloneJobFacade(JobPreparationSaverImpl.this.preparationJob);
				}
			}
		}
	};

	private JobFacade uneditedPreparationJob;

	private JobFacade preparationJob;

	void setParameter(final JobRepositorys jobRepositories,
			final JobPreparationManagerListen preparationManager) {
		this.jobRepositories = jobRepositories;
		this.jobPreparationManager = preparationManager;
	}

	@Override
	public boolean isPreparationJobEdited() {
		// Edited means the tracked job no longer equals its baseline under JobFacade.equals. It is
		// false when no job is in preparation.
		return this.preparationJob != null
				&& !this.preparationJob.equals(this.uneditedPreparationJob);
	}

	@Override
	public boolean save() {
		boolean saved = false;
		synchronized (this) {
			if (this.preparationJob == null) {
				return saved;
			}

			if (isPreparationJobEdited()) {
				try {
					final JobRepository jobRepository = this.jobRepositories
							.getRepository(this.preparationJob);
					final JobFacade copyPrepareJob = JobHelper
							.cloneJobFacade(this.preparationJob);
					jobRepository.updateModel(copyPrepareJob);
					jobRepository.getJobRepositoryCommands()
							.getSaveJobCommand().saveJob(copyPrepareJob);
					// The baseline is re-cloned only after both the model update and the save
					// succeed. A failure therefore leaves the job counted as edited.
					this.uneditedPreparationJob = JobHelper.cloneJobFacade(this.preparationJob);
					saved = true;
				} catch (final Exception exception) {
					// Errors are logged and shown in a dialog, and save then returns false.
					JobPreparationSaverImpl.logger.error("Could not save job.",
							exception);
					DialogFactory
							.showExceptionMessageDialog("Error",
									"Could not save job.", exception);
				}
			}
			return saved;
		}
	}

	void start() {
		this.jobPreparationManager.getPrepareStateListenable().addListener(
				this.prepareStateListener);
	}

	void shutdown() {
		this.jobPreparationManager.getPrepareStateListenable().removeListener(
				this.prepareStateListener);
	}
}
