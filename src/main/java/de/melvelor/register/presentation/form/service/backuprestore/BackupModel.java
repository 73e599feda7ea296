/*
 * Holds the observable state behind a backup form and runs a backup through the supplied Backup
 * service. Each piece of form state lives in its own DefaultPropertyManager, written through its
 * changeable side and exposed to the view only as a Listenable. The constructor starts the drive
 * scan that feeds getValidDrivesListenable, and dispose stops it, so each model must be disposed
 * once. A backup becomes possible only after setBackupPath accepts a directory. executeBackup then
 * locks the form, runs, and resets path and description whatever the outcome.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class BackupModel{
    private static Logger logger = Logger.getLogger(BackupModel.class);

    private final Backup backup;
    private final IBusinessFacadeDelegate businessFacadeDelegate;

    private final DefaultPropertyManager<String> descriptionManager;
    private final DefaultPropertyManager<Boolean> descriptionEnabledManager;
    private final DefaultPropertyManager<Boolean> backupEnabledManager;
    private final DefaultPropertyManager<File> backupPathManager;
    private final DefaultPropertyManager<File> virtuellSelectedDriveManager;
    private final DefaultPropertyManager<File> virtuellSelectedPathManager;

    /**
     * Initial state is an editable empty description, backup disabled and no path.
     * descriptionManager is created just before setDescription because that call writes through
     * it.
     */
    BackupModel(Backup backup, IBusinessFacadeDelegate businessFacadeDelegate){
        this.backup = backup;
        this.businessFacadeDelegate = businessFacadeDelegate;

        descriptionEnabledManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-DescriptionEnabled");
        descriptionEnabledManager.getChangeable().change(true);
        descriptionManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-Description");
        setDescription("");
        backupEnabledManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-BackupEnabled");
        backupEnabledManager.getChangeable().change(false);
        backupPathManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-Path");
        virtuellSelectedDriveManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-VirtuellSelectedDrive");
        virtuellSelectedPathManager = new DefaultPropertyManager<>(BackupModel.class.getSimpleName() + "-VirtuellSelectedPath");

        backup.startScanDrives();
    }

    void setDescription(String description){
        descriptionManager.getChangeable().change(description);
    }

    Listenable<Boolean> getDescriptionEnabledListenable(){
        return descriptionEnabledManager.getListenable();
    }

    Listenable<String> getDescriptionListenable(){
        return descriptionManager.getListenable();
    }

    /**
     * A path counts as valid only if it names an existing directory, so a plain file or a missing
     * path is rejected.
     */
    boolean isValidPath(File path){
        return path.isDirectory();
    }

    /**
     * For a rejected path this returns false and leaves path and enabled state untouched. On
     * success it stores the path and enables the backup action.
     */
    boolean setBackupPath(File path){
        if(!isValidPath(path)) return false;

        backupPathManager.getChangeable().change(path);
        backupEnabledManager.getChangeable().change(path != null);
        return true;
    }

    Listenable<File> getBackupPathListenable(){
        return backupPathManager.getListenable();
    }

    Listenable<Boolean> getBackupEnabledListenable(){
        return backupEnabledManager.getListenable();
    }

    Listenable<List<File>> getValidDrivesListenable(){
        return backup.getValidDrivesListenable();
    }

    File getLastBackupFile(){
        return backup.getLastBackupFile();
    }

    //returns false if something failed
    boolean executeBackup(){
        // Backup and description editing are disabled before the parameters are built, so the form
        // cannot start a second run or alter the text mid-run.
        boolean successful = false;
        backupEnabledManager.getChangeable().change(false);
        descriptionEnabledManager.getChangeable().change(false);

        // The parameters take the path and description as currently held, plus the version string
        // from the HMI information facade.
        BackupParameters backupParameters = new BackupParameters(backupPathManager.getListenable().readAdmitNullValue(), businessFacadeDelegate.getHmiInformationFacade().getHmiVersion(), descriptionManager.getListenable().readAdmitNullValue());
        try{
            backup.execute(backupParameters);
            successful = true;
        }catch(BackupRestoreException e){
            // A BackupRestoreException is only logged, and the caller sees it as a false result.
            logger.error("", e);
        }finally{
            // This runs after success or failure. It clears path and description and reopens the
            // description, but leaves backup disabled, so another run needs a new setBackupPath
            // call.
            backupPathManager.getChangeable().change(null);
            descriptionManager.getChangeable().change("");
            descriptionEnabledManager.getChangeable().change(true);
        }
        return successful;
    }

    /**
     * Holds the drive and folder the view marks as selected; no other method of this model reads
     * them.
     */
    void setVirtuellSelectedDrive(File file){
        virtuellSelectedDriveManager.getChangeable().change(file);
    }

    Listenable<File> getVirtuellSelectedDriveListenable(){
        return virtuellSelectedDriveManager.getListenable();
    }

    void setVirtuellSelectedPath(File file){
        virtuellSelectedPathManager.getChangeable().change(file);
    }

    Listenable<File> getVirtuellSelectedPathListenable(){
        return virtuellSelectedPathManager.getListenable();
    }

    void dispose(){
        backup.endScanDrives();
    }
}
