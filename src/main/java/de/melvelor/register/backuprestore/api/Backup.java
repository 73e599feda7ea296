package de.melvelor.register.backuprestore.api;

import de.melvelor.loosecoupling.property.Listenable;

import java.io.File;
import java.util.List;

/**
 * Lists and watches the drives a backup can be written to, and writes a backup zip.
 * getLastBackupFile returns the zip written by execute.
 */
public interface Backup {
	public List<File> getValidDrives();

	public void startScanDrives();

	public void endScanDrives();

	public Listenable<List<File>> getValidDrivesListenable();

	public File getLastBackupFile();

	public void execute(final BackupParameters backupParameters) throws BackupRestoreException;
}
