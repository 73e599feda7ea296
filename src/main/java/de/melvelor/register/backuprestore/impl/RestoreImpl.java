package de.melvelor.register.backuprestore.impl;

import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupProperties;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.PersistenceObservable;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.apache.log4j.Logger;

/**
 * Restores job, settings and TwinCAT boot files from a password-protected zip backup. Files about
 * to be replaced are copied into a rollback area under the tmp path first, so they can be copied
 * back if extraction fails.
 */
public class RestoreImpl implements Restore {

	private static final Logger logger = Logger.getLogger(RestoreImpl.class);

	/** Actual application version. */
	private String applicationVersion;

	/** Dependency injection. */
	private FileSystem fileSystem;

	/** Dependency injection. */
	private Listenable<SystemState> systemStateListenable;

	/** Dependency injection. */
	private PersistenceObservable persistenceObservable;

	/** Dependency injection. */
	private Drives drives;

	/** Dependency injection. */
	private BackupFiles backupFiles;

	/** The name of the backup properties file. */
	private String backupPropertiesFilename;

	/** The password of the compressed file. */
	private String password;

	/**
	 * Must be called before any other method, since every operation reads these fields.
	 */
	void setParameter(String applicationVersion, FileSystem fileSystem, Listenable<SystemState> systemStateListenable,
			PersistenceObservable persistenceObservable, Drives drives, BackupFiles backupFiles, String backupPropertiesFilename,
			String password) {
		this.applicationVersion = applicationVersion;
		this.fileSystem = fileSystem;
		this.systemStateListenable = systemStateListenable;
		this.persistenceObservable = persistenceObservable;
		this.drives = drives;
		this.backupFiles = backupFiles;
		this.backupPropertiesFilename = backupPropertiesFilename;
		this.password = password;
	}

	@Override
	public List<File> getValidDrives() {
		return drives.getValidDrives();
	}

	@Override
	public void startScanDrives() {
		drives.startScanDrives();
	}

	@Override
	public void endScanDrives() {
		drives.endScanDrives();
	}

	@Override
	public Listenable<List<File>> getValidDrivesListenable() {
		return drives.getValidDrivesListenable();
	}

	/**
	 * Opens a zip file with the configured password.
	 * 
	 * @param backupFile
	 *            The zip file to open.
	 * @return The opened zip file.
	 * @throws ZipException
	 *             Exception on open fault.
	 */
	private ZipFile openZipFile(File backupFile) throws ZipException {
		ZipFile zipFile = new ZipFile(backupFile);
		zipFile.setPassword(this.password);
		return zipFile;
	}

	/**
	 * Extracts the compressed backup properties file into the tmp path.
	 * 
	 * @param backupFile
	 *            The backup file with the backup properties file inside.
	 * @throws BackupRestoreException
	 *             If the backup properties file cannot be extracted.
	 */
	private void extractPropertiesToTmp(File backupFile) throws BackupRestoreException {
		try {
			ZipFile zipFile = openZipFile(backupFile);
			zipFile.extractFile(backupPropertiesFilename, fileSystem.getTmpPath().getAbsolutePath());
		} catch (Exception exception) {
			throw new BackupRestoreException("Couldn't extract backup properties file:" + backupFile.getAbsolutePath(), exception);
		}
	}

	/**
	 * Validates the backup file by it application version compatibility to the
	 * running application.
	 * 
	 * @param backupVersion
	 *            The version of the backup file.
	 * @param appVersion
	 *            The current application version.
	 * @return True if the backup and applications versions are compatible.
	 */
	private boolean validateBackup(String backupVersion, String appVersion) {
		// The split runs outside the try, so a null version fails with an exception instead of
		// returning false.
		String[] backupParts = backupVersion.split("\\.");
		String[] applicationParts = appVersion.split("\\.");

		// valid if just the major and minor parts are the same.
		boolean valid = false;
		try {
			// The versions are compatible only with exactly three dot-separated parts and equal
			// major and minor parts. For example, "2.3.0" and "2.3.7" match, while "2.4.0" or
			// "2.3" do not.
			valid = (backupParts.length == 3 && applicationParts.length == 3);
			// The indexing runs even when the length check has failed. For example, "2" has one
			// part, and the resulting index exception is caught below.
			valid &= backupParts[0].equals(applicationParts[0]) && backupParts[1].equals(applicationParts[1]);
		} catch (Exception exception) {
			valid = false;
		}
		return valid;
	}

	@Override
	public BackupEvaluationResult checkBackupFile(File backupFile) throws BackupRestoreException {

		// extract backup properties file
		extractPropertiesToTmp(backupFile);

		// read backup properties
		BackupProperties backupProperties = new BackupProperties(new File(fileSystem.getTmpPath(), backupPropertiesFilename));
		backupProperties.read();

		// validate properties
		BackupEvaluationResult evaluation = new BackupEvaluationResult(validateBackup(backupProperties.getApplicationVersion(), applicationVersion),
				applicationVersion, backupProperties.getApplicationVersion(), backupProperties.getBackupDatetime(), backupProperties.getDescription());

		return evaluation;
	}

	private boolean isJobEntry(FileHeader fileHeader, boolean restoreJobs) {
		if (fileHeader.isDirectory()) {
			return false;
		}
		// Resolved to the same location extraction writes to: below the application root, or into
		// the TwinCAT autostart directory for the entries under its placeholder.
		return restoreJobs && backupFiles.isJobFile(backupFiles.getRestoreFile(fileHeader.getFileName()));
	}

	private boolean isConfigurationEntry(FileHeader fileHeader, boolean restoreConfiguration) {
		if (fileHeader.isDirectory()) {
			return false;
		}
		return restoreConfiguration && backupFiles.isSettingsFile(backupFiles.getRestoreFile(fileHeader.getFileName()));
	}

	private boolean isTwincatBootEntry(FileHeader fileHeader, boolean restoreTwincatBoot) {
		if (fileHeader.isDirectory()) {
			return false;
		}
		return restoreTwincatBoot && backupFiles.isTwincatBootFile(backupFiles.getRestoreFile(fileHeader.getFileName()));
	}

	/**
	 * Canonical paths resolve "..", and the appended separator stops a sibling such as "/opt/app2"
	 * from matching base "/opt/app/". For example, entry "../x" under "/opt/app" gives "/opt/x",
	 * which is rejected.
	 */
	private boolean isInsideDirectory(File directory, String entryName) throws IOException {
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(directory, entryName).getCanonicalPath();
		return target.startsWith(base);
	}

	private void deleteFilesInDirectory(File directory) {
		// The directory must exist, because listFiles returns null otherwise. Delete results are
		// ignored.
		for (File file : directory.listFiles()) {
			if (file.isDirectory()) {
				deleteFilesInDirectory(file);
			}
			try {
				file.delete();
			} catch (Exception exception) {
			}
		}
	}

	private boolean deleteFile(Rollback rollback, File file) {
		// The copy is taken before deleting, and it is recorded even if the delete then fails.
		rollback.addFile(file);
		return file.delete();
	}

	private void rollbackDeletion(Rollback rollback) {
		// rollback() throws when any copy failed, so it runs only when enabled.
		if (rollback.isRollbackEnabled()) {
			List<String> errorFiles = rollback.rollback();
			if (!errorFiles.isEmpty()) {
				logger.error("Couldn't roll back files: " + errorFiles);
			}
		}
	}

	@Override
	public void execute(File backupFile, boolean restoreJobs, boolean restoreConfiguration, boolean restoreTwincatBoot)
			throws BackupRestoreException {

		// Clears stale properties and rollback copies from earlier runs. The Rollback below
		// recreates its directory inside this tmp path.
		deleteFilesInDirectory(fileSystem.getTmpPath());

		// evaluate backup
		BackupEvaluationResult evaluation = checkBackupFile(backupFile);
		// Reject an incompatible backup before anything is deleted.
		if (!evaluation.isValid()) {
			throw new BackupRestoreException("Evaluation of backup backfired.", evaluation);
		}

		// The TwinCAT boot files may only be replaced while the TwinCAT system is in config mode.
		if (restoreTwincatBoot && !(systemStateListenable.readAdmitNullValue() instanceof Configurable)) {
			throw new BackupRestoreException("TwinCAT system is not in config mode, cannot restore twincat boot files.");
		}

		// init rollback
		Rollback rollback = new Rollback(fileSystem.getApplicationRootPath(), fileSystem.getTmpPath());

		// delete current jobs
		if (restoreJobs) {

			boolean deleted = true;
			for (File file : fileSystem.getJobListPath().listFiles()) {
				// Accumulates results instead of stopping, so every file is still copied and
				// attempted before the throw.
				deleted &= deleteFile(rollback, file);
			}
			for (File file : fileSystem.getJobMemoryPath().listFiles()) {
				deleted &= deleteFile(rollback, file);
			}
			if (!deleted) {
				String message = "Couldn't delete all job files for restore.";
				logger.error(message);
				rollbackDeletion(rollback);
				throw new BackupRestoreException(message);
			}
		}

		// delete current settings
		if (restoreConfiguration) {

			boolean deleted = true;
			for (File file : backupFiles.getBackupFiles()) {
				if (backupFiles.isSettingsFile(file)) {
					deleted &= deleteFile(rollback, file);
				}
			}
			if (!deleted) {
				String message = "Couldn't delete all configuration files for restore.";
				logger.error(message);
				rollbackDeletion(rollback);
				throw new BackupRestoreException(message);
			}
		}

		// delete current twincat boot
		if (restoreTwincatBoot) {

			boolean deleted = true;
			for (File file : backupFiles.getTwinCATAutostartDir().listFiles()) {
				deleted &= deleteFile(rollback, file);
			}
			if (!deleted) {
				String message = "Couldn't delete all twincat boot files for restore.";
				logger.error(message);
				rollbackDeletion(rollback);
				throw new BackupRestoreException(message);
			}
		}

		// open backup file
		try {
			// open zip file
			ZipFile zipFile = openZipFile(backupFile);
			List<FileHeader> fileHeaderList = zipFile.getFileHeaders();

			// go through all files in the backup file
			for (FileHeader fileHeader : fileHeaderList) {
				if (logger.isDebugEnabled()) {
					logger.debug("check " + fileHeader.getFileName());
				}

				// extract selected job, settings and twincat boot files only
				if (fileHeader.getFileName().equals(backupPropertiesFilename)
						|| (!isJobEntry(fileHeader, restoreJobs) && !isConfigurationEntry(fileHeader, restoreConfiguration) && !isTwincatBootEntry(
								fileHeader, restoreTwincatBoot))) {
					continue;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("extract " + fileHeader.getFileName());
				}

				// here, extract file into application directory, twincat boot files into the
				// TwinCAT autostart directory
				File restoreFile = backupFiles.getRestoreFile(fileHeader.getFileName());
				if (!backupFiles.isTwincatBootFile(restoreFile) && !isInsideDirectory(fileSystem.getApplicationRootPath(), fileHeader.getFileName())) {
					throw new BackupRestoreException("Zip entry outside of application directory: " + fileHeader.getFileName());
				}
				zipFile.extractFile(fileHeader, restoreFile.getParentFile().getAbsolutePath(), null, restoreFile.getName());
			}
			// Listeners are notified only after every selected entry has been extracted.
			persistenceObservable.userDataChanged();

			DateFormat format = new SimpleDateFormat("dd. MMMMMMMM yyyy HH:mm");
			Date date = new Date(evaluation.getBackupCalendar().getTimeInMillis());
			logger.info("Backup from " + format.format(date) + " successfully restored.");

		} catch (Exception exception) { // restore fail

			String exceptionMessage = "Couldn't extract zip file:" + backupFile.getAbsolutePath();
			logger.error(exceptionMessage, exception);

			// Must be checked first, because rollback() throws a RuntimeException when any copy
			// failed.
			if (!rollback.isRollbackEnabled()) {
				// if there are faulty copy objects in the rollback, there is
				// possibly trash in the data set.
				// should be handled like a fatal error.
				throw new BackupRestoreException(exceptionMessage + ". Cannot rollback.", exception, rollback.getFaultyCopyList());
			}

			// rollback: recover data from tmp directory
			List<String> errorFiles = rollback.rollback();
			// Lists the names of files that could not be copied back.
			if (!errorFiles.isEmpty()) {
				throw new BackupRestoreException(exceptionMessage + ". Additional error during rollback.", exception, errorFiles);
			} else {
				throw new BackupRestoreException(exceptionMessage, exception);
			}
		}
	}
}
