/*
 * Deletes a job from persistence and from the in-memory job facade map, then publishes a
 * JOB_DELETED event through the job model change property. The job must belong to the repository
 * source this command was built for, and its id must be in the map. Otherwise a JobException is
 * thrown before anything is changed. Only persistence failures are wrapped, and when one happens
 * the map entry stays and no event is sent.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.DeleteJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.persistence.PersistenceException;

import java.util.Map;

import org.apache.log4j.Logger;

class DeleteJobCommandImpl implements DeleteJobCommand {

    // REFERENCES

    private static final Logger logger = Logger.getLogger(DeleteJobCommandImpl.class);

    // ATTRIBUTES

    private final JobRepositorys.JobRepositorySource jobRepositorySource;

    private final Map<Integer, JobFacade> jobFacadeMap;

    private final DomainJobPersistenceManager jobPersistenceManager;

    private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    // CONSTRUCTION

    DeleteJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource, Map<Integer, JobFacade> jobFacadeMap,
            DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager, DomainJobPersistenceManager jobPersistenceManager) {

        this.jobRepositorySource = jobRepositorySource;
        this.jobFacadeMap = jobFacadeMap;
        this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
        this.jobPersistenceManager = jobPersistenceManager;

    }

    // FUNCTIONALITY

    @Override
    public JobFacade deleteJob(JobFacade jobFacadeToDelete) throws JobException {

        // Compares repository sources with equals, so a job from another repository is rejected
        // even if its id exists in this map.
        if (!jobFacadeToDelete.getJobRepositorySource().equals(this.jobRepositorySource)) {
            final String message = "Bad job repository, requested: " + this.jobRepositorySource + ", current: "
                    + jobFacadeToDelete.getJobRepositorySource() + ".";
            logger.error(message);
            throw new JobException(message);
        }

        // Existence is checked by id only, not by facade identity.
        if (!this.jobFacadeMap.containsKey(jobFacadeToDelete.getJob().getId())) {
            final String message = "Job with Id " + jobFacadeToDelete.getJob().getId() + " doesn't exists.";
            logger.error(message);
            throw new JobException(message);
        }

        try {
            // The returned facade is the one stored in the map, which can be a different object
            // from the argument if it only shares the id.
            JobFacade deletedJobFacade = jobFacadeMap.get(jobFacadeToDelete.getJob().getId());
            // Persistence is removed before the map entry, so a PersistenceException leaves the
            // map unchanged and no event is published.
            this.jobPersistenceManager.removeJob(jobFacadeToDelete.getJob());

            this.jobFacadeMap.remove(jobFacadeToDelete.getJob().getId());

            // The event carries the facade passed in, not the one taken from the map.
            final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory
                    .createJobModelChangedEvent(JobModelChanged.JOB_DELETED, jobFacadeToDelete);
            this.jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

            return deletedJobFacade;
        } catch (PersistenceException exception) {

            final String message = "Couldn't remove job " + jobFacadeToDelete.getJob().getId() + ".";
            logger.error(message, exception);
            throw new JobException(message, exception);

        }

    }

    // DISPOSE

    void dispose() {
    }

}
