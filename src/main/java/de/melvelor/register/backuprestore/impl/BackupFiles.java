package de.melvelor.register.backuprestore.impl;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.register.persistence.FileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines which files go into a backup. It also sorts files into the groups a restore can select:
 * jobs, settings and twincat boot files. The twincat boot files are the device configurations in
 * the TwinCAT autostart directory, which lies outside the application root: in the zip they stand
 * under a placeholder folder instead of their absolute path.
 */
class BackupFiles {
	private static final String TWINCAT_AUTOSTART_PLACEHOLDER = "TwinCATAutostart";

	private final FileSystem fileSystem;
	private final TwinCatProperties twinCatProperties;

	// ===============================================================================

	BackupFiles(final FileSystem fileSystem, final TwinCatProperties twinCatProperties) {
		this.fileSystem = fileSystem;
		this.twinCatProperties = twinCatProperties;
	}

	// ===============================================================================

	File getTwinCATAutostartDir() {
		return twinCatProperties.getAutostartDir();
	}

	/**
	 * Turns a path below the TwinCAT autostart directory into the folder it gets in the zip, e.g.
	 * C:\TwinCAT\Autostart\devices gives TwinCATAutostart\devices.
	 */
	String changeToPlaceholder(final String pathname) {
		return TWINCAT_AUTOSTART_PLACEHOLDER + pathname.substring(getTwinCATAutostartDir().getAbsolutePath().length());
	}

	/**
	 * The file a zip entry is restored to: entries under the placeholder go back into the TwinCAT
	 * autostart directory, all others below the application root.
	 */
	File getRestoreFile(final String entryName) {
		if (entryName.startsWith(TWINCAT_AUTOSTART_PLACEHOLDER + "/") || entryName.startsWith(TWINCAT_AUTOSTART_PLACEHOLDER + "\\"))
			return new File(getTwinCATAutostartDir(), entryName.substring(TWINCAT_AUTOSTART_PLACEHOLDER.length() + 1));
		return new File(fileSystem.getApplicationRootPath(), entryName);
	}

	// ===============================================================================

	List<File> getBackupFiles() {
		final List<File> backupFiles = new ArrayList<File>();
		// data files
		backupFiles.add(fileSystem.getAdaptionsFile());
		backupFiles.add(fileSystem.getApplicationStateFile());
		backupFiles.add(fileSystem.getUsersFile());
		backupFiles.add(fileSystem.getMachineFile());
		backupFiles.add(fileSystem.getControllerParametersFile());
		backupFiles.add(fileSystem.getTraversbarsFile());
		backupFiles.add(fileSystem.getMarkfieldsFile());
		// jobs
		backupFiles.addAll(Arrays.asList(fileSystem.getJobListPath().listFiles()));
		backupFiles.addAll(Arrays.asList(fileSystem.getJobMemoryPath().listFiles()));
		// twincat-boot
		backupFiles.addAll(Arrays.asList(getTwinCATAutostartDir().listFiles()));
		return backupFiles;
	}

	// ===============================================================================

	boolean isJobFile(final File file) {
		final File parentFile = file.getParentFile();
		// Only the direct parent directory counts, so a file in a subdirectory of a job path is
		// not a job file.
		return parentFile.equals(fileSystem.getJobListPath()) || parentFile.equals(fileSystem.getJobMemoryPath());
	}

	// ===============================================================================

	boolean isSettingsFile(final File file) {
		final File parentFile = file.getParentFile();
		// The markfields file is matched by its own path, so it counts as settings wherever it
		// lies.
		return parentFile.equals(fileSystem.getConfigPath()) || parentFile.equals(fileSystem.getDataPath()) || file.equals(fileSystem.getMarkfieldsFile());
	}

	// ===============================================================================

	boolean isTwincatBootFile(final File file) {
		final File parentFile = file.getParentFile();
		return parentFile.equals(getTwinCATAutostartDir());
	}
}
