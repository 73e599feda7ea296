/*
 * Supplies the job-memory variant of the shared repository base. Its constructor passes every
 * collaborator it receives straight to the base constructor and adds only the JOB_MEMORY source
 * tag, so loading, lookup and updates all run in the base class.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.job.JobPersistenceManager;

import java.util.Map;

/**
 * Package internal implementation class. It integrates additional services for
 * JobMemoryRepository.
 * 
 */
class JobMemoryRepositoryImpl extends JobRepositoryImpl implements JobMemoryRepository {

    /**
     * Package-private, so it is built from this package. The facade map, commands manager and
     * facade builder passed in should be the ones created together for the memory source, because
     * the commands and the repository then work on the same jobs.
     */
    JobMemoryRepositoryImpl(final JobPersistenceManager jobPersistenceManager, final Machine machine,
            final DefaultPropertyManager<JobModelChangedEvent> modelChangedPropertymanager,
            final Listenable<Integer> maxEntriesListenable,
            final Listenable<Integer> minEntriesPropertyManagerListenable, final Map<Integer, JobFacade> jobFacadeMap,
            final JobRepositoryCommandsManager repositoryCommandsManager,
            final Listenable<Boolean> supportedListenable, final JobFacadeBuilder jobFacadeBuilder,
            final MessageProducer messageProducer) {

        // Loading from persistence happens inside this super call, so by the time the constructor
        // returns, the facade map is filled and a JOB_MODEL_FILLED event has been published.
        super(jobPersistenceManager, modelChangedPropertymanager, maxEntriesListenable,
                minEntriesPropertyManagerListenable, jobFacadeMap, JobRepositorys.JobRepositorySource.JOB_MEMORY,
                machine, repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);

    }

}
