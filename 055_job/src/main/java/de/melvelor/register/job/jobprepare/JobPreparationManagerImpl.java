/*
 * Keeps the job currently in preparation as an observable state property that other components
 * read through getPrepareStateListenable. The constructor seeds an Unknown state. prepare clones
 * the given job, rejects it when it has more print units than the machine allows, and publishes a
 * Prepare state built with the flag false. update republishes the current job with the flag true.
 * setParameter must run before prepare, because the unit limit is read from the repository it
 * supplies.
 */
package de.melvelor.register.job.jobprepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.JobHelper;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import org.apache.log4j.Logger;

public class JobPreparationManagerImpl implements JobPreparationManagerChange, JobPreparationManagerListen {

    private final DefaultPropertyManager<JobPreparationState> prepareStatePropertyManager = new DefaultPropertyManager<JobPreparationState>(JobPreparationManagerImpl.class.getSimpleName());

    private MachineUnitRepository machineUnitRepository;

    private static final Logger  log           = Logger.getLogger(JobPreparationManagerImpl.class);

    public JobPreparationManagerImpl() {
        // An empty anonymous implementation of the Unknown marker, so a reader before the first
        // prepare gets a non-null state that is not a Prepare state.
        prepareStatePropertyManager.getChangeable().change(new JobPreparationStateUnknown() {
        });
    }

    /**
     * Must be called before prepare, since takeJobIntoPrepare reads the maximum unit count from
     * this repository.
     */
    void setParameter(MachineUnitRepository machineUnitRepository) {
        this.machineUnitRepository = machineUnitRepository;
    }

    void start() {
    }

    public void prepare(JobFacade jobFacade) throws Exception {
        takeJobIntoPrepare(jobFacade);
    }

    public void update() {
        // Only a Prepare state is republished; with an Unknown state update does nothing.
        JobPreparationState jps = prepareStatePropertyManager.getListenable().readAdmitNullValue();
        if (jps instanceof JobPreparationStatePrepare) {
            JobFacade preparationJob = ((JobPreparationStatePrepare) jps).getPrepareJob();
            // The same job object is published again with the flag true, so
            // JobPreparationSaverImpl keeps its baseline and earlier edits still count.
            JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(preparationJob, true);
            prepareStatePropertyManager.getChangeable().change(jobstate);
        }
    }

    private void takeJobIntoPrepare(JobFacade jobFacade) throws Exception {
        try {
            // The published state carries the result of cloneJobFacade, not the caller's object.
            JobFacade copy = JobHelper.cloneJobFacade(jobFacade);
            // Example: a job with 5 print units against a maximum of 4 throws here, and the
            // previously published state stays unchanged.
            if (copy.getJob().getPrintUnitCount() > machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue().intValue()) {
                throw new MelvelorDataExchangeException((short) 2079);
            }
            JobPreparationStatePrepareImpl jobstate = new JobPreparationStatePrepareImpl(copy, false);
            prepareStatePropertyManager.getChangeable().change(jobstate);
            log.info("Preparation job changed to:" + (int) copy.getJob().getId());
        } catch (MelvelorDataExchangeException exception) {
            log.error("Job :" + jobFacade.getJob().getName() + "could not be taken in prepare");
            throw new Exception("Job :" + jobFacade.getJob().getName() + "could not be taken in prepare");
        }
    }

    public Listenable<JobPreparationState> getPrepareStateListenable() {
        return prepareStatePropertyManager.getListenable();
    }

    void shutdown() {
    }
}
