/*
 * Writes an encrypted zip backup of the application's files to a chosen target and hands drive
 * listing and scanning on to Drives. setParameter must run before execute, because execute reads
 * the file system, file list, names and password that it stores. execute empties the tmp directory
 * and writes a properties file there with description, version and time. It then streams that file
 * and every file from BackupFiles into one AES-encrypted zip whose entries keep their folder
 * relative to the application root. lastBackupFile holds the zip of the latest run.
 */
package de.melvelor.register.backuprestore.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupProperties;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.persistence.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

class BackupImpl implements Backup {
	private FileSystem fileSystem;
	private Drives drives;
	private BackupFiles backupFiles;
	private String backupPropertiesFilename;
	private String applicationName;
	private String password;
	/**
	 * Reset to null at the start of each execute and set only after all entries have been written,
	 * so a run that fails while adding files leaves it null.
	 */
	private File lastBackupFile;

	// ===============================================================================

	void setParameter(final FileSystem fileSystem, final Drives drives, final String applicationName, final BackupFiles backupFiles,
			final String backupPropertiesFilename, final String password) {
		this.fileSystem = fileSystem;
		this.drives = drives;
		this.applicationName = applicationName;
		this.backupFiles = backupFiles;
		this.backupPropertiesFilename = backupPropertiesFilename;
		this.password = password;
	}

	// ===============================================================================

	@Override
	public List<File> getValidDrives() {
		return drives.getValidDrives();
	}

	// ===============================================================================

	@Override
	public void startScanDrives() {
		drives.startScanDrives();
	}

	@Override
	public void endScanDrives() {
		drives.endScanDrives();
	}

	// ===============================================================================

	@Override
	public Listenable<List<File>> getValidDrivesListenable() {
		return drives.getValidDrivesListenable();
	}

	// ===============================================================================

	@Override
	public File getLastBackupFile() {
		return lastBackupFile;
	}

	// ===============================================================================

	private void addFile(final ZipOutputStream zipOutputStream, final ZipParameters zipParameters, final File file) throws Exception {
		// Zip4j takes the entry's name from the file and its folder from zipParameters, so the
		// caller must set the root folder before each call. Data is copied in 1024-byte chunks
		// until read returns -1, and closeEntry ends the entry before the next putNextEntry.
		zipOutputStream.putNextEntry(file, zipParameters);
		final byte[] buffer = new byte[1024];
		int len;
		final FileInputStream inputStream = new FileInputStream(file);
		while ((len = inputStream.read(buffer)) > 0)
			zipOutputStream.write(buffer, 0, len);
		inputStream.close();
		zipOutputStream.closeEntry();
	}

	// ===============================================================================

	private String createRelativePathname(final File file) {
		// Maps a file's parent folder to its folder inside the zip. The root itself gives "", and
		// a folder below it loses the root path and the separator, e.g. root /app and parent
		// /app/data/jobs give data/jobs. Any other parent keeps its full absolute path.
		final String applicationRootPath = fileSystem.getApplicationRootPath().getAbsolutePath();
		String pathname = file.getParentFile().getAbsolutePath();
		if (pathname.equals(applicationRootPath))
			pathname = "";
		else if (pathname.startsWith(applicationRootPath))
			pathname = pathname.substring(applicationRootPath.length() + 1);
		return pathname;
	}

	// ===============================================================================

	private String toReadableString(final int value) {
		// Pads to two digits, e.g. 7 gives 07 and 12 stays 12.
		return value < 10 ? "0" + String.valueOf(value) : String.valueOf(value);
	}

	private String toMonth(final int calendarMonth) {
		// Calendar.MONTH counts from 0, so January's 0 becomes 01.
		return toReadableString(calendarMonth + 1);
	}

	/**
	 * Builds applicationName-yyyyMMddHHmmss.zip from the current local time. Two runs in the same
	 * second give the same name, and FileOutputStream then truncates the earlier zip.
	 */
	private String createBackupFilename() {
		final GregorianCalendar now = new GregorianCalendar();
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(applicationName).append('-');
		stringBuilder.append(now.get(Calendar.YEAR));
		stringBuilder.append(toMonth(now.get(Calendar.MONTH)));
		stringBuilder.append(toReadableString(now.get(Calendar.DAY_OF_MONTH)));
		stringBuilder.append(toReadableString(now.get(Calendar.HOUR_OF_DAY)));
		stringBuilder.append(toReadableString(now.get(Calendar.MINUTE)));
		stringBuilder.append(toReadableString(now.get(Calendar.SECOND)));
		stringBuilder.append(".zip");
		return stringBuilder.toString();
	}

	// ===============================================================================

	private void deleteFilesInDirectory(final File directory) {
		// Empties subdirectories first so that deleting the directory itself can then succeed. A
		// failed delete goes unreported, since File.delete returns false rather than throwing.
		for (final File file : directory.listFiles()) {
			if (file.isDirectory())
				deleteFilesInDirectory(file);

			try {
				file.delete();
			} catch (final Exception exception) {
				// Ignore
			}
		}
	}

	// ===============================================================================

	@Override
	public void execute(final BackupParameters backupParameters) throws BackupRestoreException {
		lastBackupFile = null;
		// The tmp directory is emptied before the properties file is written into it.
		deleteFilesInDirectory(fileSystem.getTmpPath());

		final File backupPropertiesFile = new File(fileSystem.getTmpPath(), backupPropertiesFilename);
		final BackupProperties backupProperties = new BackupProperties(backupPropertiesFile);
		// If the properties file can't be written, this throws BackupRestoreException before any
		// zip is created.
		backupProperties.store(backupParameters.getDescription(), backupParameters.getApplicationVersion());

		final File zipFile = new File(backupParameters.getTargetRoot(), createBackupFilename());
		ZipOutputStream zipOutputStream = null;

		try {
			zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
			// One ZipParameters is reused for all entries: deflate at normal level, AES with a
			// 256-bit key and the configured password. Only the root folder changes from entry to
			// entry.
			final ZipParameters zipParameters = new ZipParameters();
			zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			zipParameters.setPassword(password);
			// The properties file sits at the top of the zip, with no folder.
			zipParameters.setRootFolderInZip("");
			addFile(zipOutputStream, zipParameters, backupPropertiesFile);
			for (final File file : this.backupFiles.getBackupFiles()) {
				// Each data file keeps its relative folder, so entries with the same name in
				// different folders stay apart.
				zipParameters.setRootFolderInZip(createRelativePathname(file));
				addFile(zipOutputStream, zipParameters, file);
			}
			lastBackupFile = zipFile;
			zipOutputStream.finish();
		} catch (final Exception exception) {
			// Any failure, whether an IOException or a zip4j error, is rethrown with the zip's
			// path. A partly written zip stays on the target.
			throw new BackupRestoreException("Couldn't create backup zip file:" + zipFile.getAbsolutePath(), exception);
		} finally {
			// Closes the stream on success and failure alike. An error on close is ignored so that
			// it doesn't hide the exception already thrown.
			if (zipOutputStream != null)
				try { zipOutputStream.close(); } catch (final IOException exception) { /* IGNORE */ }
		}
	}
}
