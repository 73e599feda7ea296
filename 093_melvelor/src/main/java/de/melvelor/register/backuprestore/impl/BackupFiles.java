package de.melvelor.register.backuprestore.impl;

import de.melvelor.register.persistence.FileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines which files go into a backup. It also sorts files into the groups a restore can select:
 * jobs, settings and twincat boot files.
 */
class BackupFiles {
	private final FileSystem fileSystem;

	// ===============================================================================

	BackupFiles(final FileSystem fileSystem) {
		this.fileSystem = fileSystem;
	}

	// ===============================================================================

	List<File> getBackupFiles() {
		final List<File> backupFiles = new ArrayList<File>();
		// data files
		backupFiles.add(fileSystem.getAdaptionsFile());
		backupFiles.add(fileSystem.getClientFile());
		backupFiles.add(fileSystem.getUsersFile());
		backupFiles.add(fileSystem.getMachineFile());
		backupFiles.add(fileSystem.getControllerParametersFile());
		backupFiles.add(fileSystem.getTraversbarsFile());
		backupFiles.add(fileSystem.getMarkfieldsFile());
		// jobs
		backupFiles.addAll(Arrays.asList(fileSystem.getJobListPath().listFiles()));
		backupFiles.addAll(Arrays.asList(fileSystem.getJobMemoryPath().listFiles()));
		// twincat-boot
		backupFiles.addAll(Arrays.asList(fileSystem.getTwincatBootPath().listFiles()));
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
		return parentFile.equals(fileSystem.getTwincatBootPath());
	}
}
