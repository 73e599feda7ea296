/*
 * Checked exception for backup and restore failures. Besides a message and an optional cause, it
 * can carry either the evaluation of the backup file involved or the list of files whose rollback
 * failed. Each constructor sets at most one of these and leaves the other null, so callers must
 * test the getters for null.
 */
package de.melvelor.register.backuprestore.api;

import java.util.List;

public class BackupRestoreException extends Exception {
	private static final long serialVersionUID = -5521886418984722985L;

	private final BackupEvaluationResult backupFileEvaluation;
	/**
	 * Names of the files that could not be rolled back; null unless passed to a constructor.
	 */
	private final List<String> rollbackErrorFiles;

	public BackupRestoreException(final String message) {
		super(message);
		this.backupFileEvaluation = null;
		this.rollbackErrorFiles = null;
	}

	public BackupRestoreException(final String message, final BackupEvaluationResult backupFileEvaluation) {
		super(message);
		this.backupFileEvaluation = backupFileEvaluation;
		this.rollbackErrorFiles = null;
	}

	public BackupRestoreException(final String message, final Throwable cause) {
		super(message, cause);
		this.backupFileEvaluation = null;
		this.rollbackErrorFiles = null;
	}

	public BackupRestoreException(final String message, final Throwable cause, final BackupEvaluationResult backupFileEvaluation) {
		super(message, cause);
		this.backupFileEvaluation = backupFileEvaluation;
		this.rollbackErrorFiles = null;
	}

	public BackupRestoreException(final String message, final List<String> rollbackErrorFiles) {
		super(message);
		this.backupFileEvaluation = null;
		this.rollbackErrorFiles = rollbackErrorFiles;
	}

	public BackupRestoreException(final String message, final Throwable cause, final List<String> rollbackErrorFiles) {
		super(message, cause);
		this.backupFileEvaluation = null;
		this.rollbackErrorFiles = rollbackErrorFiles;
	}

	// ===============================================================================

	public BackupEvaluationResult getBackupFileEvaluation() {
		return backupFileEvaluation;
	}

	// ===============================================================================

	public List<String> getRollbackErrorFiles() {
		return rollbackErrorFiles;
	}
}
