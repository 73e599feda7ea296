/*
 * Holds the state behind the backup form as listenable properties: the description, whether the
 * description may be edited, whether a backup may start, and the target path, plus two further
 * file properties with their own setters and listenables. The constructor sets the initial values
 * and starts the backup service's drive scan, and dispose ends it, so each instance needs one
 * dispose call once it is no longer used. executeBackup passes the path, the description and the
 * version from getHmiVersion to the backup service, then resets the state whatever the outcome.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class BackupModel
{
	private static Logger logger = Logger.getLogger(BackupModel.class);
	
	
	private final Backup backup;
	private final ApplicationVersion applicationVersion;
	
	private final DefaultPropertyManager<String> descriptionManager;
	private final DefaultPropertyManager<Boolean> descriptionEnabledManager;
	private final DefaultPropertyManager<Boolean> backupEnabledManager;
	private final DefaultPropertyManager<File> backupPathManager;
	private final DefaultPropertyManager<File> virtuellSelectedDriveManager;
	private final DefaultPropertyManager<File> virtuellSelectedPathManager;
	
	
	BackupModel(Backup backup, ApplicationVersion applicationVersion)
	{
		this.backup = backup;
		this.applicationVersion = applicationVersion;
		
		descriptionEnabledManager = new DefaultPropertyManager<Boolean>(BackupModel.class.getSimpleName() + "-DescriptionEnabled");
		descriptionEnabledManager.getChangeable().change(true);
		
		descriptionManager = new DefaultPropertyManager<String>(BackupModel.class.getSimpleName() + "-Description");
		// setDescription uses descriptionManager, so it can only be called after that field is
		// assigned; the description starts as an empty string.
		setDescription("");
		
		backupEnabledManager = new DefaultPropertyManager<Boolean>(BackupModel.class.getSimpleName() + "-BackupEnabled");
		// Backup starts disabled and becomes possible only once setBackupPath accepts a directory.
		backupEnabledManager.getChangeable().change(false);
		
		backupPathManager = new DefaultPropertyManager<File>(BackupModel.class.getSimpleName() + "-Path");
		virtuellSelectedDriveManager = new DefaultPropertyManager<File>(BackupModel.class.getSimpleName() + "-VirtuellSelectedDrive");		
		virtuellSelectedPathManager = new DefaultPropertyManager<File>(BackupModel.class.getSimpleName() + "-VirtuellSelectedPath");		
		
		backup.startScanDrives();
	}
	
	
	void setDescription(String description)
	{
		descriptionManager.getChangeable().change(description);
	}
	
	
	Listenable<Boolean> getDescriptionEnabledListenable()
	{
		return descriptionEnabledManager.getListenable();
	}
	
	
	Listenable<String> getDescriptionListenable()
	{
		return descriptionManager.getListenable();
	}
		
	
	boolean isValidPath(File path)
	{
		// Callers must pass a non-null path, because isDirectory is called on it directly; the
		// result is true only for a directory that exists.
		return path.isDirectory();
	}
	
	
	boolean setBackupPath(File path)
	{
		// The path is checked again so the model never holds a non-directory; since a valid path
		// is non-null, the enabled flag set below is always true here.
		if(!isValidPath(path))
			return false;
		
		backupPathManager.getChangeable().change(path);
		backupEnabledManager.getChangeable().change(path != null);
		return true;
	}
	
	
	Listenable<File> getBackupPathListenable()
	{
		return backupPathManager.getListenable();
	}
	
	
	Listenable<Boolean> getBackupEnabledListenable()
	{
		return backupEnabledManager.getListenable();
	}
	
	
	Listenable<List<File>> getValidDrivesListenable()
	{
		return backup.getValidDrivesListenable();
	}
	
	
	File getLastBackupFile()
	{
		return backup.getLastBackupFile();
	}
	
	
	boolean executeBackup()
	{
		boolean successful = false;
		// Both controls are locked before the service call so that no second backup or description
		// edit starts meanwhile. Backup stays disabled afterwards until a new path is set, because
		// the finally block re-enables only the description.
		backupEnabledManager.getChangeable().change(false);
		descriptionEnabledManager.getChangeable().change(false);
		
		BackupParameters backupParameters = new BackupParameters(backupPathManager.getListenable().readAdmitNullValue(), applicationVersion.getHmiVersion(), descriptionManager.getListenable().readAdmitNullValue());
		
		try
		{
			backup.execute(backupParameters);
			successful = true;
		}
		catch (BackupRestoreException exception)
		{
			logger.error("", exception);
		}
		finally
		{
			// This reset runs on success, on BackupRestoreException and on any other exception; in
			// the last case the exception then propagates to the caller.
			backupPathManager.getChangeable().change(null);
			descriptionManager.getChangeable().change("");
			descriptionEnabledManager.getChangeable().change(true);
		}
		
		return successful;
	}
	
	
	void setVirtuellSelectedDrive(File file)
	{
		virtuellSelectedDriveManager.getChangeable().change(file);
	}
	
	
	Listenable<File> getVirtuellSelectedDriveListenable()
	{
		return virtuellSelectedDriveManager.getListenable();
	}
	
	
	void setVirtuellSelectedPath(File file)
	{
		virtuellSelectedPathManager.getChangeable().change(file);
	}
	
	
	Listenable<File> getVirtuellSelectedPathListenable()
	{
		return virtuellSelectedPathManager.getListenable();
	}
	
	
	void dispose()
	{
		backup.endScanDrives();
	}
}
