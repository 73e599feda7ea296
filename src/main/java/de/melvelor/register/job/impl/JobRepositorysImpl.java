/*
 * Gives one access point to both repositories and copies jobs between them. It starts
 * uninitialized and publishes false; init stores the list and memory repositories and then
 * publishes true. Until init has run, both fields are null, so getRepository, the copy methods and
 * dispose depend on it. Copying in either direction uses one helper that checks the job's source,
 * takes over the id of a same-named target job after deleting it, deep-copies the job into a
 * facade built by the target, and inserts it through the target's internal commands.
 */
package de.melvelor.register.job.impl;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;

import org.apache.log4j.Logger;

class JobRepositorysImpl implements JobRepositorys {

    private final DefaultPropertyManager<Boolean> initializedPropertyManager = new DefaultPropertyManager<Boolean>(
            JobRepositorysImpl.class.getSimpleName());

    private JobListRepositoryImpl jobListRepository;

    private JobMemoryRepositoryImpl jobMemoryRepository;

    JobRepositorysImpl() {
        initializedPropertyManager.getChangeable().change(false);
    }

    /**
     * Both fields are set before true is published, so listeners notified of initialization find
     * both repositories present.
     */
    void init(final JobListRepositoryImpl newJobListRepository, final JobMemoryRepositoryImpl newJobMemoryRepository) {

        this.jobListRepository = newJobListRepository;
        this.jobMemoryRepository = newJobMemoryRepository;

        initializedPropertyManager.getChangeable().change(true);
    }

    /**
     * Disposes the list repository first and the memory repository second; both must have been set
     * by init.
     */
    void dispose() {
        this.jobListRepository.dispose();
        this.jobMemoryRepository.dispose();
    }

    @Override
    public JobRepository getRepository(final JobFacade jobFacade) {
        final JobRepository jobRepository;

        // Chooses the repository by the facade's source tag. Any other source throws
        // IllegalStateException instead of returning null.
        if (jobFacade.getJobRepositorySource().equals(JobRepositorySource.JOB_LIST)) {
            jobRepository = getJobListRepository();
        } else if (jobFacade.getJobRepositorySource().equals(JobRepositorySource.JOB_MEMORY)) {
            jobRepository = getJobMemoryRepository();
        } else {
            throw new IllegalStateException("JobRepository " + jobFacade.getJobRepositorySource() + " unknown.");
        }

        return jobRepository;
    }

    private void copyToRepository(final JobFacade jobFacade, final JobRepositorySource sourceRepositorySource,
            final JobRepositoryImpl targetRepository)
            throws JobException {
        if (!jobFacade.getJobRepositorySource().equals(sourceRepositorySource)) {
            throw new JobException("Given job is not from the type " + sourceRepositorySource);
        } else {
            // A fresh id is fetched first. If the target already holds a job with the same name,
            // that job's id replaces the fresh id and the job is deleted. For example, copying "A"
            // onto a target holding "A" with id 7 inserts the copy with id 7.
            int newId = targetRepository.getJobRepositoryInternalCommands().getGetNextIdJobCommand().getNextId();
            final JobFacade jobToDelete = targetRepository.getFromJobModelByName(jobFacade.getJob().getName());
            if (jobToDelete != null) {
                newId = jobToDelete.getJob().getId();
                targetRepository.getJobRepositoryCommands().getDeleteJobCommand().deleteJob(jobToDelete);
            }

            // The facade is rebuilt with the target's builder around a deep copy of the job, so it
            // belongs to the target's repository source and the source keeps its own job and id.
            final JobFacade copiedListJob;
            // A failure while deep-copying or building is wrapped in a JobException naming the
            // job. By then, a same-named target job has already been deleted.
            try {
                copiedListJob = targetRepository.getJobFacadeBuilder()
                        .buildJobFacade(DeepCopier.deepCopy(jobFacade.getJob()));
            } catch (final Exception e) {
                throw new JobException("Copying job " + jobFacade.getJob().getName() + " failed.", e);
            }

            // Set after building, this overwrites the id carried over from the source job in the
            // copy.
            copiedListJob.getJob().setId(newId);
            targetRepository.getJobRepositoryInternalCommands().getInsertJobCommand().insertJob(copiedListJob);

            final Logger logger = Logger.getLogger("JOBMANAGER");
            logger.info("Copied/Saved job to " + copiedListJob.getJobRepositorySource()
                    + " '" + copiedListJob.getJob().getName() + "'");
        }
    }

    /**
     * Copy a job from jobListRepository to jobMemoryRepository.
     */
    @Override
    public void copyListJob2Memory(final JobFacade jobFacade) throws MelvelorBusinessException, JobException {
        // The job must come from the list repository; otherwise JobException is thrown before the
        // memory repository is touched.
        copyToRepository(jobFacade, JobRepositorySource.JOB_LIST, this.jobMemoryRepository);
    }

    /**
     * Copy a job from jobMemoryRepository to jobListRepository.
     */
    @Override
    public void copyMemoryJob2List(final JobFacade jobFacade) throws MelvelorBusinessException, JobException {
        // The job must come from the memory repository; otherwise JobException is thrown before
        // the list repository is touched.
        copyToRepository(jobFacade, JobRepositorySource.JOB_MEMORY, this.jobListRepository);
    }

    @Override
    public JobListRepository getJobListRepository() {
        return jobListRepository;
    }

    @Override
    public JobMemoryRepository getJobMemoryRepository() {
        return jobMemoryRepository;
    }

    @Override
    public Listenable<Boolean> getInitializedListenable() {
        return initializedPropertyManager.getListenable();
    }

}
