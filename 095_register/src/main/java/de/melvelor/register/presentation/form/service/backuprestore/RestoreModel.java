/*
 * Backs a restore form by tracking the chosen backup file, whether production and the backup allow
 * a restore, and which restore parts the logged-in user may pick, and publishes each of these
 * through listenable properties. Production, login and controller system-state events arrive
 * through listeners registered in the constructor. Each event updates a cached flag and then
 * recomputes either the overall restorable state or the three option sets. setRestoreFile
 * evaluates a file and refreshes both, executeRestore runs the restore and then loads the first
 * job into preparation, and dispose stops drive scanning and unregisters the listeners.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.persistence.job.PlainJob;
import de.melvelor.register.production.ProductionManager;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class RestoreModel {
	private final static Logger logger = Logger.getLogger(RestoreModel.class);

	private final Restore restore;
	private final ProductionManager productionManager;
	private final JobRepositorys jobRepositorys;
	private final JobPreparationManagerChange jobPreparationManagerChange;
	private final TwinCATSystemControl twinCATSystemControl;
	private final IAccountingService accountingService;
	/**
	 * Holds the state computed by actualizeRestoreEnabled, except that executeRestore forces it to
	 * DISABLED while a restore runs.
	 */
	private final DefaultPropertyManager<RestorableState> restorableStateManager;
	private final DefaultPropertyManager<File> restoreFileManager;
	private final RestoreOptions jobsRestoreOptions;
	private final RestoreOptions configurationRestoreOptions;
	private final RestoreOptions serviceRestoreOptions;
	private final DefaultPropertyManager<BackupEvaluationResult> backupEvaluationResultManager;

	/**
	 * Null means no event or file evaluation has arrived yet. The actualize methods treat null as
	 * false, but only an explicit false selects one of the specific DISABLED_* reasons.
	 */
	private Boolean productionStateValid;
	private Boolean backupValid;
	private Boolean equalVersion;
	private boolean twincatConfigurable;

	public enum RestorableState {
		DISABLED, ENABLED, DISABLED_JOB_IN_PRODUCTION, DISABLED_BACKUP, INVALID_FILE
	}

	RestoreModel(final Restore restore,
			final ProductionManager productionManager, final JobRepositorys jobRepositorys,
			final JobPreparationManagerChange jobPreparationManagerChange,
			final TwinCATSystemControl twinCATSystemControl,
			final IAccountingService accountingService) {
		this.restore = restore;
		this.productionManager = productionManager;
		this.jobRepositorys = jobRepositorys;
		this.jobPreparationManagerChange = jobPreparationManagerChange;
		this.twinCATSystemControl = twinCATSystemControl;
		this.accountingService = accountingService;
		restorableStateManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName() + "-RestoreEnabled");
		restoreFileManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName() + "-Path");
		// Starts at null so listeners see that no file is selected until setRestoreFile is called.
		restoreFileManager.getChangeable().change(null);
		jobsRestoreOptions = new RestoreOptions("Jobs");
		configurationRestoreOptions = new RestoreOptions("Configuration");
		serviceRestoreOptions = new RestoreOptions("Service");
		backupEvaluationResultManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName()
				 + "-BackupEvaluationResult");

		productionManager.getProductionStateListenable()
			.addListener(productionStateListener);
		accountingService.getUserChangedListenable().addListener(userChangedListener);
		twinCATSystemControl.getListenable().addListener(systemStateListener);

		// Drive scanning runs from construction until dispose calls endScanDrives, so every
		// instance must be disposed.
		restore.startScanDrives();
		actualizeRestoreEnabled();
	}

	private void actualizeRestoreEnabled() {
		RestorableState restorableState;

		// Production is checked first, so a running job outranks a bad backup. For example,
		// production false and backup false gives DISABLED_JOB_IN_PRODUCTION.
		if (productionStateValid != null && productionStateValid == false) {
			restorableState = RestorableState.DISABLED_JOB_IN_PRODUCTION;
		} else if (backupValid != null && backupValid == false) {
			restorableState = RestorableState.DISABLED_BACKUP;
		} else {
			// Reached when neither flag is explicitly false. For example, production ended but no
			// file chosen yet (backupValid null) gives DISABLED, and only both true gives ENABLED.
			boolean productionStateValid = this.productionStateValid == null ? false : this.productionStateValid;
			boolean backupValid = this.backupValid == null ? false : this.backupValid;
			restorableState = productionStateValid && backupValid ? RestorableState.ENABLED : RestorableState.DISABLED;
		}

		restorableStateManager.getChangeable().change(restorableState);
	}

	/**
	 * Recomputes the three option sets from the login permissions and the last file evaluation.
	 * Jobs and configuration are preselected and enabled only for a valid backup, while each
	 * option stays visible whenever the user holds the matching right.
	 */
	private void actualizeAuthorization() {
		boolean valid = backupValid == null ? false : backupValid;
		boolean equalCompleteVersion = equalVersion == null ? false : equalVersion;

		jobsRestoreOptions.setValue(canRestoreJobs && valid);
		jobsRestoreOptions.setEnabled(canRestoreJobs && valid);
		jobsRestoreOptions.setVisible(canRestoreJobs);

		configurationRestoreOptions.setValue(canRestoreConfiguration && valid);
		configurationRestoreOptions.setEnabled(canRestoreConfiguration && valid);
		configurationRestoreOptions.setVisible(canRestoreConfiguration);

		// Service data is never preselected. It becomes selectable only when the controller is in
		// a Configurable state and the backup evaluation reported an equal version.
		serviceRestoreOptions.setValue(false);
		serviceRestoreOptions.setEnabled(canRestoreServicedata && twincatConfigurable && equalCompleteVersion);
		serviceRestoreOptions.setVisible(canRestoreServicedata);
	}

	/**
	 * These are set only on login events and stay false until one arrives.
	 */
	private boolean canRestoreJobs = false;
	private boolean canRestoreConfiguration = false;
	private boolean canRestoreServicedata = false;

	private final Listenable.Listener<UserChangedEvent> userChangedListener = new Listenable.Listener<UserChangedEvent>() {
		@Override
		public void changed(UserChangedEvent userChangedEvent) {
			// Only logins update the permissions; other user-changed events leave the flags as
			// they were.
			if (userChangedEvent.onLogin()) {
				User user = userChangedEvent.getUser();

				// read access bits: 2 = jobs, 4 = configuration and service data
				canRestoreJobs = (2L & user.getReadaccess()) != 0L;
				canRestoreConfiguration = (4L & user.getReadaccess()) != 0L;
				canRestoreServicedata = (4L & user.getReadaccess()) != 0L;

				actualizeAuthorization();
			}
		}
	};

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(ProductionManager.ProductionState productionState) {
			// A restore is allowed only when the production state is unknown or ended; any other
			// state counts as a job in production.
			productionStateValid = productionState instanceof ProductionManager.ProductionStateUnknown||
					productionState instanceof ProductionManager.ProductionStateEnded;
			actualizeRestoreEnabled();
		}
	};

	private final Listenable.Listener<SystemState> systemStateListener = new Listenable.Listener<SystemState>() {
		@Override
		public void changed(SystemState systemState) {
			// Only a Configurable system state lets service data be restored, so every state
			// change re-evaluates the option sets.
			twincatConfigurable = systemState instanceof Configurable;
			actualizeAuthorization();
		}
	};

	/**
	 * Evaluates a file without changing any model state, unlike setRestoreFile.
	 */
	boolean isValidFile(final File path) throws BackupRestoreException {
		return restore.checkBackupFile(path).isValid();
	}

	void setRestoreFile(File path) throws BackupRestoreException {
		// The result is cleared first and published last, so its listeners see the new value only
		// after the file, options and restorable state are updated. If checkBackupFile throws, the
		// new file stays selected, the result stays null and the flags keep their previous values.
		backupEvaluationResultManager.getChangeable().change(null);
		restoreFileManager.getChangeable().change(path);
		final BackupEvaluationResult result = restore.checkBackupFile(path);
		backupValid = result.isValid();
		equalVersion = result.isEqualVersion();
		actualizeAuthorization();
		actualizeRestoreEnabled();
		backupEvaluationResultManager.getChangeable().change(result);
	}

	Listenable<File> getRestoreFileListenable() {
		return restoreFileManager.getListenable();
	}

	Listenable<RestorableState> getRestorableStateListenable() {
		return restorableStateManager.getListenable();
	}

	Listenable<List<File>> getValidDrivesListenable() {
		return restore.getValidDrivesListenable();
	}

	Listenable<BackupEvaluationResult> getBackupEvaluationResultListenable() {
		return backupEvaluationResultManager.getListenable();
	}

	RestoreOptions getJobsRestoreOptions() {
		return jobsRestoreOptions;
	}

	RestoreOptions getConfigurationRestoreOptions() {
		return configurationRestoreOptions;
	}

	RestoreOptions getServiceRestoreOptions() {
		return serviceRestoreOptions;
	}

	void executeRestore() throws BackupRestoreException {
		// Disables the restore and all options before running, so the form cannot start a second
		// restore. Nothing here re-enables them; that happens on the next event or setRestoreFile
		// call.
		restorableStateManager.getChangeable().change(RestorableState.DISABLED);
		jobsRestoreOptions.setEnabled(false);
		configurationRestoreOptions.setEnabled(false);
		serviceRestoreOptions.setEnabled(false);

		// Passes the currently published file and selections. The values are read admitting null
		// because the file may still be unset.
		restore.execute(
				restoreFileManager.getListenable().readAdmitNullValue(),
				jobsRestoreOptions.getValueListenable().readAdmitNullValue(),
				configurationRestoreOptions.getValueListenable().readAdmitNullValue(),
				serviceRestoreOptions.getValueListenable().readAdmitNullValue());
		JobRepository jobRepository;
		// Uses the list repository when it reports ENABLED, otherwise the memory repository.
		if (jobRepositorys.getJobListRepository().getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			jobRepository = jobRepositorys.getJobListRepository();
		} else {
			jobRepository = jobRepositorys.getJobMemoryRepository();
		}
		List<PlainJob> jobFacadeList = jobRepository.getJobModel();
		// After the restore, the first job of the chosen repository is loaded into preparation,
		// and an empty list skips this step. A failure is logged and rethrown as
		// BackupRestoreException even though the restore itself has already completed.
		if (!jobFacadeList.isEmpty()) {
			try {
				jobPreparationManagerChange.prepare(jobRepository.get(jobFacadeList.get(0)));
			} catch (Exception exception) {
				logger.error("", exception);
				throw new BackupRestoreException("Restoration was successful, could not load new job into preparation.");
			}
		}
	}

	/**
	 * Undoes what the constructor started: drive scanning and the three listener registrations.
	 */
	void dispose() {
		restore.endScanDrives();

		productionManager.getProductionStateListenable()
				.removeListener(productionStateListener);
		accountingService.getUserChangedListenable().removeListener(userChangedListener);
		twinCATSystemControl.getListenable().removeListener(systemStateListener);
	}
}
