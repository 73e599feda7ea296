/*
 * Holds the immutable result of checking a backup file: whether it is valid, the running and the
 * backup's application version, when the backup was made, and its description.
 * Restore.checkBackupFile returns it, and BackupRestoreException can carry it.
 */
package de.melvelor.register.backuprestore.api;

import java.util.Calendar;

public final class BackupEvaluationResult {
	private final boolean valid;
	private final String applicationVersion;
	private final String backupApplicationVersion;
	/**
	 * The caller's calendar is kept by reference, so later changes to that object show through
	 * getBackupCalendar.
	 */
	private final Calendar backupCalendar;
	private final String backupDescription;

	// ===============================================================================

	public BackupEvaluationResult(final boolean valid, final String applicationVersion, final String backupApplicationVersion, final Calendar backupCalendar, final String backupDescription) {
		this.valid = valid;
		this.applicationVersion = applicationVersion;
		this.backupApplicationVersion = backupApplicationVersion;
		this.backupCalendar = backupCalendar;
		this.backupDescription = backupDescription;
	}

	// ===============================================================================

	public boolean isValid() {
		return valid;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	// ===============================================================================

	public String getBackupApplicationVersion() {
		return backupApplicationVersion;
	}

	/**
	 * True if the backup was written by exactly the running application version, not only by a
	 * compatible one.
	 */
	public boolean isEqualVersion() {
		// A null running version gives false, even when the backup version is null too.
		return applicationVersion != null && applicationVersion.equals(backupApplicationVersion);
	}

	public Calendar getBackupCalendar() {
		return backupCalendar;
	}

	public String getBackupDescription() {
		return backupDescription;
	}
}
