/*
 * Marks the job of a started production as good and saves it to the repository it came from. It
 * then copies its process data into the job being prepared when that is the same job. The
 * collaborators are injected through setParameter, which has to be called before
 * setProducedJobGoodAndSave.
 */
package de.melvelor.register.production;

import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;

class ProductionJobGoodAndSaveSetterImpl implements ProductionJobGoodAndSaveSetter {

    private ProductionManager productionManager;
    private JobPreparationManagerListen jobPreparationManagerListen;
    private JobPreparationManagerChange jobPreparationManagerChange;
    private JobRepositorys jobRepositorys;

    /**
     * All four fields are dereferenced by setProducedJobGoodAndSave, so this must run first.
     */
    void setParameter(ProductionManager productionManager, JobPreparationManagerListen jobPreparationManagerListen, JobPreparationManagerChange jobPreparationManagerChange, JobRepositorys jobRepositorys) {
        this.productionManager = productionManager;
        this.jobPreparationManagerListen = jobPreparationManagerListen;
        this.jobPreparationManagerChange = jobPreparationManagerChange;
        this.jobRepositorys = jobRepositorys;
    }

    @Override
    public void setProducedJobGoodAndSave() throws JobException {
        JobFacade productionJob = null;
        // Only a Started production state yields a job. A null, Starting or any other state leads
        // to the Missing Production Job exception before anything is changed.
        ProductionManager.ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();
        if(productionState instanceof ProductionManager.ProductionStateStarted) productionJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
        if(productionJob == null) throw new JobException("Missing Production Job");

        //good and save
        productionJob.getJob().setIsGood(true);
        final JobRepository jobRepository;
        // The repository is chosen by the job's source, JOB_LIST or JOB_MEMORY. Any other source
        // throws after the good flag has already been set on the job object.
        if(productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)) jobRepository = jobRepositorys.getJobListRepository();
        else if(productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)) jobRepository = jobRepositorys.getJobMemoryRepository();
        else throw new JobException("Bad repository " + productionJob.getJobRepositorySource());
        // Saves first, then refreshes the repository's model with the same job.
        jobRepository.getJobRepositoryCommands().getSaveJobCommand().saveJob(productionJob);
        jobRepository.updateModel(productionJob);

        //transfer data if preparation job exists
        JobFacade preparationJob = null;
        JobPreparationManagerListen.JobPreparationState jobPreparationState = jobPreparationManagerListen.getPrepareStateListenable().readAdmitNullValue();
        if(jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
        // The two count as the same job when they have the same repository source and the same id.
        // Only then are process data copied from the produced job to the preparation job and the
        // preparation manager told to update.
        if(preparationJob != null && preparationJob.getJobRepositorySource().equals(productionJob.getJobRepositorySource()) && preparationJob.getJob().getId() == productionJob.getJob().getId()) {
            JobHelper.transferProcessData(productionJob, preparationJob);
            jobPreparationManagerChange.update();
        }
    }

}
