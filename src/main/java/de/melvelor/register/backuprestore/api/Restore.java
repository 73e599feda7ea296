package de.melvelor.register.backuprestore.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.util.List;

/**
 * Offers the same drive listing and scanning as Backup, checks a backup file before restoring it,
 * and restores it. Three flags choose whether jobs, settings and twincat boot files are restored.
 */
public interface Restore {
	public List<File> getValidDrives();

	public void startScanDrives();

	public void endScanDrives();

	public Listenable<List<File>> getValidDrivesListenable();

	public BackupEvaluationResult checkBackupFile(final File backupFile) throws BackupRestoreException;

	public void execute(final File backupFile, final boolean restoreJobs, final boolean restoreSettings, final boolean restoreTwincatBoot) throws BackupRestoreException;
}
