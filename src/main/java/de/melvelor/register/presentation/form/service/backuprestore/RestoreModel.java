/*
 * Holds the observable state behind a restore form and runs a restore through the supplied Restore
 * service. Two inputs decide what the form allows: the production state reported by a
 * ProductionManager listener, and the backup file checked by setRestoreFile. Together they give
 * the RestorableState published to the view. The active user's read-access bits decide which of
 * the three RestoreOptions are shown and selectable. The constructor registers both listeners and
 * starts the drive scan, and dispose undoes all three.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IUserChangedListener;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.production.ProductionManager;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

class RestoreModel{
    private static final Logger logger = Logger.getLogger(RestoreModel.class);

    private final Restore restore;
    private final ProductionManager productionManager;
    private final JobRepositorys jobRepositorys;
    private final JobPreparationManagerChange jobPreparationManagerChange;
    private final IAccountingService accountingService;
    private final MenuManager menuManager;

    private final DefaultPropertyManager<RestorableState> restorableStateManager;
    private final DefaultPropertyManager<File> restoreFileManager;
    private final RestoreOptions jobsRestoreOptions;
    private final RestoreOptions configurationRestoreOptions;
    private final RestoreOptions serviceRestoreOptions;
    private final DefaultPropertyManager<BackupEvaluationResult> backupEvaluationResultManager;

    /**
     * Both flags are null until the first production state or the first checked file arrives. Null
     * counts as not valid but selects no specific disabled reason.
     */
    private Boolean productionStateValid;
    private Boolean backupValid;
    private boolean canRestoreJobs = false;
    private boolean canRestoreConfiguration = false;
    private boolean canRestoreServicedata = false;


    /**
     * DISABLED_JOB_IN_PRODUCTION and DISABLED_BACKUP name the reason for a disabled restore. Plain
     * DISABLED covers inputs that are still unknown and a restore in progress.
     */
    public static enum RestorableState{
        DISABLED,
        ENABLED,
        DISABLED_JOB_IN_PRODUCTION,
        DISABLED_BACKUP,
        INVALID_FILE
    }

    /**
     * Recomputes the three permissions from the user's read-access bits. Bit 0x2 grants jobs, and
     * bit 0x4 grants both configuration and service data. For example, readaccess 6 grants all
     * three, 2 grants jobs only, and 4 grants the other two. The listener reads accountingService
     * only when it fires, so the constructor must assign that field before calling it.
     */
    private final IUserChangedListener userChangedListener = new IUserChangedListener() {
        @Override
        public void handleUserChangedEvent(){
            User user = accountingService.getActiveUser();
            canRestoreJobs = (user.getReadaccess() & 0x2) != 0;
            canRestoreConfiguration = (user.getReadaccess() & 0x4) != 0;
            canRestoreServicedata = (user.getReadaccess() & 0x4) != 0;
            actualizeAuthorization();
        }
    };
    
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState){
            // Production counts as valid only when its state is unknown or ended; any other state
            // blocks the restore.
            productionStateValid = productionState instanceof ProductionManager.ProductionStateUnknown || productionState instanceof ProductionManager.ProductionStateEnded;
            actualizeRestoreEnabled();
        }
    };

    RestoreModel(Restore restore, ProductionManager productionManager, JobRepositorys jobRepositorys, JobPreparationManagerChange jobPreparationManagerChange, IAccountingService accountingService, MenuManager menuManager){
        this.restore = restore;
        this.productionManager = productionManager;
        this.jobRepositorys = jobRepositorys;
        this.jobPreparationManagerChange = jobPreparationManagerChange;
        this.accountingService = accountingService;
        this.menuManager = menuManager;

        restorableStateManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName() + "-RestoreEnabled");

        restoreFileManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName() + "-Path");
        restoreFileManager.getChangeable().change(null);

        jobsRestoreOptions = new RestoreOptions("Jobs");
        configurationRestoreOptions = new RestoreOptions("Configuration");
        serviceRestoreOptions = new RestoreOptions("Service");

        backupEvaluationResultManager = new DefaultPropertyManager<>(RestoreModel.class.getSimpleName() + "-BackupEvaluationResult");

        productionManager.getProductionStateListenable().addListener(productionStateListener);
        menuManager.addUserChangedListener(userChangedListener);
        // Runs once here so the options reflect the current user without waiting for a change
        // event.
        userChangedListener.handleUserChangedEvent();

        restore.startScanDrives();

        // Publishes an initial state. With no file chosen backupValid is null, so the result is
        // DISABLED, or DISABLED_JOB_IN_PRODUCTION if production was already reported invalid.
        actualizeRestoreEnabled();
    }

    /**
     * An explicit false wins in fixed order. Production false gives DISABLED_JOB_IN_PRODUCTION
     * even when the backup is also invalid, and only then does backup false give DISABLED_BACKUP.
     * Otherwise ENABLED needs both flags true; for example, production ended with no file chosen
     * stays DISABLED.
     */
    private void actualizeRestoreEnabled(){
        RestorableState restorableState;
        if(productionStateValid != null && !productionStateValid){
            restorableState = RestorableState.DISABLED_JOB_IN_PRODUCTION;
        }else if(backupValid != null && !backupValid){
            restorableState = RestorableState.DISABLED_BACKUP;
        }else{
            boolean productionStateOk = productionStateValid == null ? false : productionStateValid.booleanValue();
            boolean backupOk = backupValid == null ? false : backupValid.booleanValue();
            
            restorableState = productionStateOk && backupOk ? RestorableState.ENABLED : RestorableState.DISABLED;
        }
        
        restorableStateManager.getChangeable().change(restorableState);
    }
    
    /**
     * An option is ticked and enabled only if the user may restore it and the current backup is
     * valid. It stays visible whenever the user may restore it, so an invalid or missing backup
     * shows it greyed out and unticked. Writing the value here resets any manual choice on each
     * file or user change.
     */
    private void actualizeAuthorization(){
        boolean valid = backupValid == null ? false : backupValid.booleanValue();
        
        jobsRestoreOptions.setValue(canRestoreJobs && valid);
        jobsRestoreOptions.setEnabled(canRestoreJobs && valid);
        jobsRestoreOptions.setVisible(canRestoreJobs);
        configurationRestoreOptions.setValue(canRestoreConfiguration && valid);
        configurationRestoreOptions.setEnabled(canRestoreConfiguration && valid);
        configurationRestoreOptions.setVisible(canRestoreConfiguration);
        serviceRestoreOptions.setValue(canRestoreServicedata && valid);
        serviceRestoreOptions.setEnabled(canRestoreServicedata && valid);
        serviceRestoreOptions.setVisible(canRestoreServicedata);
    }

    /**
     * Checks a file without changing any model state, unlike setRestoreFile.
     */
    boolean isValidFile(File file) throws BackupRestoreException{
        return restore.checkBackupFile(file).isValid();
    }

    void setRestoreFile(File file) throws BackupRestoreException{
        // Clears the old evaluation first so listeners never see it next to the new file. If
        // checkBackupFile throws, the new file stays set, the evaluation stays null and
        // backupValid keeps its old value.
        backupEvaluationResultManager.getChangeable().change(null);
        restoreFileManager.getChangeable().change(file);
        BackupEvaluationResult backupEvaluationResult = restore.checkBackupFile(file);
        backupValid = backupEvaluationResult.isValid();
        actualizeAuthorization();
        actualizeRestoreEnabled();
        backupEvaluationResultManager.getChangeable().change(backupEvaluationResult);
    }

    Listenable<File> getRestoreFileListenable(){
        return restoreFileManager.getListenable();
    }

    Listenable<RestorableState> getRestorableStateListenable(){
        return restorableStateManager.getListenable();
    }

    Listenable<java.util.List<File>> getValidDrivesListenable(){
        return restore.getValidDrivesListenable();
    }

    Listenable<BackupEvaluationResult> getBackupEvaluationResultListenable(){
        return backupEvaluationResultManager.getListenable();
    }

    RestoreOptions getJobsRestoreOptions(){
        return jobsRestoreOptions;
    }

    RestoreOptions getConfigurationRestoreOptions(){
        return configurationRestoreOptions;
    }

    RestoreOptions getServiceRestoreOptions(){
        return serviceRestoreOptions;
    }

    /**
     * Locks the form and then passes the stored file and the three option values to the service.
     * The locked state is not undone here. The method returns true or throws.
     */
    boolean executeRestore() throws BackupRestoreException{
        restorableStateManager.getChangeable().change(RestorableState.DISABLED);
        jobsRestoreOptions.setEnabled(false);
        configurationRestoreOptions.setEnabled(false);
        serviceRestoreOptions.setEnabled(false);
        
        restore.execute(restoreFileManager.getListenable().readAdmitNullValue(), jobsRestoreOptions.getValueListenable().readAdmitNullValue(), configurationRestoreOptions.getValueListenable().readAdmitNullValue(), serviceRestoreOptions.getValueListenable().readAdmitNullValue());
        JobRepository jobRepository;
        // Uses the job list repository when it reports ENABLED, otherwise the in-memory one.
        if(jobRepositorys.getJobListRepository().getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.ENABLED)){
            jobRepository = jobRepositorys.getJobListRepository();
        }else{
            jobRepository = jobRepositorys.getJobMemoryRepository();
        }
        List<JobFacade> jobFacadeList = jobRepository.getJobModel();
        // When there are no jobs nothing is prepared. A preparation failure is logged and rethrown
        // as a BackupRestoreException whose message says the restore itself succeeded.
        if(!jobFacadeList.isEmpty()){
            try{
                jobPreparationManagerChange.prepare(jobFacadeList.get(0));
            }catch(Exception e){
                logger.error("", e);
                throw new BackupRestoreException("Restoration was successful, could not load new job into preparation.");
            }
        }
        return true;
    }
    
    /**
     * Stops the drive scan and removes both listeners registered by the constructor.
     */
    void dispose(){
        restore.endScanDrives();
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        menuManager.removeUserChangedListener(userChangedListener);
    }
}
