/*
 * Holds the immutable input to Backup.execute: the directory the zip is written to, plus the
 * version and description stored in the zip's properties file.
 */
package de.melvelor.register.backuprestore.api;

import java.io.File;

public final class BackupParameters {
	/**
	 * Used as the parent directory of the zip, e.g. one of the drives from getValidDrives.
	 */
	private final File targetRoot;
	private final String applicationVersion;
	private final String description;

	// ===============================================================================

	public BackupParameters(final File targetRoot, final String applicationVersion, final String description) {
		this.targetRoot = targetRoot;
		this.applicationVersion = applicationVersion;
		this.description = description;
	}

	// ===============================================================================

	public File getTargetRoot() {
		return targetRoot;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public String getDescription() {
		return description;
	}
}
