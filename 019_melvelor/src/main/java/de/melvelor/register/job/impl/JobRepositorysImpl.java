/*
 * Holds the job list repository and the job memory repository. It hands out the one that matches a
 * job's repository source and copies jobs from one to the other. An initialized property reads
 * FALSE from construction and turns TRUE once init supplies both repositories. Before init the
 * getters return null, and dispose calls into both repositories, so dispose depends on init having
 * run. Both copy methods go through one private routine that checks the source, picks an id,
 * replaces any job of the same name in the target and inserts a rebuilt facade.
 */
package de.melvelor.register.job.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;

import org.apache.log4j.Logger;

class JobRepositorysImpl implements JobRepositorys {
    private final DefaultPropertyManager<Boolean> initializedPropertyManager = new DefaultPropertyManager<Boolean>(JobRepositorysImpl.class
            .getSimpleName());

    private JobListRepositoryImpl jobListRepository;

    private JobMemoryRepositoryImpl jobMemoryRepository;

    JobRepositorysImpl() {
        initializedPropertyManager.getChangeable().change(Boolean.FALSE);
    }

    void init(JobListRepositoryImpl newJobListRepository, JobMemoryRepositoryImpl newJobMemoryRepository) {
        jobListRepository = newJobListRepository;
        jobMemoryRepository = newJobMemoryRepository;
        // Set TRUE only after both fields are assigned, so a listener that reacts to TRUE already
        // sees both repositories through the getters.
        initializedPropertyManager.getChangeable().change(Boolean.TRUE);
    }

    void dispose() {
        jobListRepository.dispose();
        jobMemoryRepository.dispose();
    }

    public JobRepository getRepository(JobFacade jobFacade) {
        JobRepository jobRepository;
        // Dispatches on the job's source, not on its content: a JOB_LIST job yields the list
        // repository, a JOB_MEMORY job yields the memory repository, and any other source raises
        // IllegalStateException.
        if (jobFacade.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
            jobRepository = getJobListRepository();
        } else if ((jobFacade.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY))) {
            jobRepository = getJobMemoryRepository();
        } else {
            throw new IllegalStateException("JobRepository " + jobFacade.getJobRepositorySource() + " unknown.");
        }
        return jobRepository;
    }

    private void copyToRepository(JobFacade jobFacade, JobRepositorys.JobRepositorySource sourceRepositorySource,
            JobRepositoryImpl targetRepository) throws JobException {
        /*
         * Validation.
         */
        if (!jobFacade.getJobRepositorySource().equals(sourceRepositorySource)) {
            // Rejects a copy in the wrong direction, for example a memory job passed to
            // copyListJob2Memory.
            throw new JobException("Given job is not from the type " + sourceRepositorySource);
        }

        /*
         * Use the next free id of the target repository.
         */
        int newId = targetRepository.getJobRepositoryInternalCommands().getGetNextIdJobCommand().getNextId();

        /*
         * Maybe exists a job with the same name in the targets repository? Then remove this this old
         * job and reuse its id.
         */
        JobFacade jobToDelete = targetRepository.getFromJobModelByName(jobFacade.getJob().getName());
        // Worked case: the target's next id is 7, but it already holds a job of the same name with
        // id 3. That job is deleted and the copy takes id 3, so the name appears only once in the
        // target.
        if (jobToDelete != null) {
            newId = jobToDelete.getJob().getId();
            targetRepository.getJobRepositoryCommands().getDeleteJobCommand().deleteJob(jobToDelete);
        }

        // The copy is wrapped by the target repository's own facade builder, and its id is set on
        // the wrapped job after building and before insertion.
        JobFacade copiedListJob = targetRepository.getJobFacadeBuilder().buildJobFacade(
                jobFacade.getJob());
        copiedListJob.getJob().setId(newId);

        /*
         * copy.
         */
        targetRepository.getJobRepositoryInternalCommands().getInsertJobCommand().insertJob(
                copiedListJob);

        Logger.getLogger("JOBMANAGER").info(
                "Copied/Saved job to "
                        + copiedListJob.getJobRepositorySource()
                        + " '"
                        + copiedListJob.getJob().getName()
                        + "'");
    }

    public void copyListJob2Memory(JobFacade jobFacade) throws MelvelorBusinessException,
            JobException {
        // Only a job whose source is JOB_LIST passes the check in copyToRepository.
        copyToRepository(jobFacade, JobRepositorys.JobRepositorySource.JOB_LIST, jobMemoryRepository);
    }

    public void copyMemoryJob2List(JobFacade jobFacade) throws MelvelorBusinessException,
            JobException {
        copyToRepository(jobFacade, JobRepositorys.JobRepositorySource.JOB_MEMORY, jobListRepository);
    }

    public JobListRepository getJobListRepository() {
        return jobListRepository;
    }

    public JobMemoryRepository getJobMemoryRepository() {
        return jobMemoryRepository;
    }

    public Listenable<Boolean> getInitializedListenable() {
        return initializedPropertyManager.getListenable();
    }

}
