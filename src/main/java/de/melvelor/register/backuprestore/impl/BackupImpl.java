/*
 * Creates password-protected, AES-256 encrypted zip backups of application files, and hands drive
 * scanning and drive listing on to a Drives object. setParameter must be called first, because
 * every other method reads the fields it sets. execute empties the temp directory and writes a
 * properties file there with the description and version. It then streams that file, followed by
 * each backup file, into a timestamped zip in the target root, placing each entry under a folder
 * derived from its parent path.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.log4j.Logger;

class BackupImpl implements Backup {
	private static final Logger logger = Logger.getLogger(BackupImpl.class);
	private FileSystem fileSystem;
	private Drives drives;
	private BackupFiles backupFiles;
	private String backupPropertiesFilename;
	private String applicationName;
	private String password;
	private File lastBackupFile;
	
	/**
	 * Must be called before execute or any drive method; until then these fields are null.
	 */
	void setParameter(FileSystem fileSystem, Drives drives, String applicationName, BackupFiles backupFiles, String backupPropertiesFilename, String password) {
		this.fileSystem = fileSystem;
		this.drives = drives;
		this.applicationName = applicationName;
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

	@Override
	public File getLastBackupFile() {
		return lastBackupFile;
	}
	
	private void addFile(ZipOutputStream zipOutputStream, ZipParameters zipParameters, File file) throws Exception {
		if(logger.isDebugEnabled())
			logger.debug("put file to zip " + file.getAbsolutePath());
		// The entry takes its name, folder and encryption from zipParameters, so the caller sets
		// the root folder before each call.
		zipOutputStream.putNextEntry(file, zipParameters);
		byte[] buffer = new byte[1024];
		try (
				FileInputStream inputStream = new FileInputStream(file);
		) {
			int length;
			// Copies the file in 1 KB chunks until read reports the end of the stream.
			while ((length = inputStream.read(buffer)) > 0) {
				zipOutputStream.write(buffer, 0, length);
			}
		}
		zipOutputStream.closeEntry();	
	}
	
	/**
	 * Maps the parent directory to a folder inside the zip. If it equals the application root, the
	 * result is "", the zip root. Below the root, the root and its separator are stripped, so root
	 * /app and parent /app/conf/x give conf/x. Below the TwinCAT autostart directory, the path is
	 * rewritten by backupFiles into placeholder form. Any other path stays absolute.
	 */
	private String createRelativePathname(File file) {
		String pathname = file.getParentFile().getAbsolutePath();
		String applicationRootPath = fileSystem.getApplicationRootPath().getAbsolutePath();
		if(pathname.equals(applicationRootPath)) {
			pathname = "";
		}
		else if(pathname.startsWith(applicationRootPath)) {
			logger.debug("starts with application root");
			pathname = pathname.substring(applicationRootPath.length() + 1);
		}
		else if(pathname.startsWith(backupFiles.getTwinCATAutostartDir().getAbsolutePath())){
			pathname = backupFiles.changeToPlaceholder(pathname);
		}
		if(logger.isDebugEnabled())
			logger.debug("got relative path " +pathname + " for file " + file.getAbsolutePath());
		return pathname;
		
	}
	
	private String toReadableString(int value) {
		// Zero-pads single digits, so 7 becomes "07" and 12 stays "12".
		return value < 10 ? "0" + String.valueOf(value) : String.valueOf(value);
	}
	private String toMonth(int calendarMonth) {
		// Calendar months start at zero, so January (0) becomes "01".
		return toReadableString(calendarMonth + 1);
	}

	private String createBackupFilename() {
		GregorianCalendar now = new GregorianCalendar();
		// Builds applicationName-yyyyMMddHHmmss.zip, so backups made in different seconds get
		// different names.
		return applicationName + "-" + now.get(Calendar.YEAR) + toMonth(now.get(Calendar.MONTH)) + toReadableString(now.get(Calendar.DAY_OF_MONTH)) + toReadableString(now.get(Calendar.HOUR_OF_DAY)) +  toReadableString(now.get(Calendar.MINUTE)) +  toReadableString(now.get(Calendar.SECOND)) + ".zip";
	}
	
	private void deleteFilesInDirectory(File directory) {
		for(File file : directory.listFiles()) {
			// Subdirectories are emptied first so that deleting the directory itself can succeed;
			// a file that cannot be deleted is left in place.
			if(file.isDirectory())
				deleteFilesInDirectory(file);
			try {
				file.delete();
			}
			catch(Exception ex) {
				//ignore
			}
		}
	}
	
	@Override
	public void execute(BackupParameters backupParameters) throws BackupRestoreException {
		// Cleared first so that a failed run does not leave the previous result visible.
		lastBackupFile = null;			
		// Emptied so that the properties file is written fresh and no older temp files remain.
		deleteFilesInDirectory(fileSystem.getTmpPath());
		File backupPropertiesFile = new File(fileSystem.getTmpPath(), backupPropertiesFilename);
		BackupProperties backupProperties = new BackupProperties(backupPropertiesFile);
		backupProperties.store(backupParameters.getDescription(), backupParameters.getApplicationVersion());
		File zipFile = new File(backupParameters.getTargetRoot(), createBackupFilename());
		try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
			) {
			ZipParameters zipParameters = new ZipParameters();
			zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			zipParameters.setPassword(password);		
			// The properties file goes at the zip root.
			zipParameters.setRootFolderInZip("");
			addFile(zipOutputStream, zipParameters, backupPropertiesFile);
			for(File file : backupFiles.getBackupFiles()) {			
				// zipParameters is shared by every entry, so the folder is set again for each
				// file.
				zipParameters.setRootFolderInZip(createRelativePathname(file));
				addFile(zipOutputStream, zipParameters, file);
			}
			lastBackupFile = zipFile;
			zipOutputStream.finish();
		}
		catch(Exception ex) {
			// Any I/O or zip failure is wrapped together with the target zip path.
			throw new BackupRestoreException("Couldn't create backup zip file:" + zipFile.getAbsolutePath(), ex);
		}
	}

}
