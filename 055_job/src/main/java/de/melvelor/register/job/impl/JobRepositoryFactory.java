/*
 * Builds the two repository variants, list and memory, each with its own set of collaborators
 * wired before the repository is constructed. Both methods use the same order: a synchronized
 * facade map, a name creator reading that map's values view, a job builder and a facade builder
 * tagged with the source, a min-entries property and a model-changed property, then the commands
 * manager that receives all of these, and finally the repository sharing the same map, properties
 * and commands. Because the map is shared rather than copied, jobs loaded by the repository
 * constructor are visible to the name creator and the commands as well.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsFactory;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.job.JobFactory;
import de.melvelor.register.persistence.job.JobPersistenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory class which holds the internal knowledge how to cluster and build a
 * JobRepository.
 * 
 */
class JobRepositoryFactory {

    /**
     * Builds the list repository. Its minimum entry count is fixed at 1, and the same
     * supportedListenable is passed for all three support flags of the commands.
     */
    static JobListRepositoryImpl createJobListRepository(final JobPersistenceManager jobPersistenceManager,
            final Machine machine, final Listenable<Boolean> supportedListenable,
            final Listenable<Integer> maxEntriesListenable, final DefaultValuePopulator defaultValuePopulator,
            final Listenable<Integer> autoloadJobIdListenable, final IJobContextFactory jobContextFactory,
            final JobPreparationManagerListen jobPreparationManagerListen, final MessageProducer messageProducer) {
        final JobListRepositoryImpl jobListRepository;
        // Synchronized because the name creator, the commands and the repository all hold this one
        // map.
        Map<Integer, JobFacade> jobFacadeList = Collections.synchronizedMap(new HashMap<Integer, JobFacade>());

        // values() is a view backed by the map, so facades put into the map later are seen by the
        // name creator without being handed over again.
        JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeList.values(), jobPreparationManagerListen);

        // mandatory repository specific elements!
        final JobBuilder jobBuilder = new JobBuilder(new JobFactory(), jobNameCreator,
                machine.getMachineUnitRepository());
        final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_LIST,
                jobBuilder);

        DefaultPropertyManager<Integer> minEntriesPropertyManager =
                new DefaultPropertyManager<Integer>("JobRepositoryList-MinEntries");
        final int minEntries = 1;
        // The value is set before the listenable is given to the commands and the repository, so
        // its first value when they read it is already 1.
        minEntriesPropertyManager.getChangeable().change(minEntries);
        final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager =
                new DefaultPropertyManager<JobModelChangedEvent>("JobRepositoryList-ModelChanged");

        // Receives the same map, facade builder and name creator as the repository built below, so
        // inserts and deletes made through these commands act on the repository's own jobs.
        final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory
                .createRepositoryCommands(JobRepositorys.JobRepositorySource.JOB_LIST, supportedListenable,
                        supportedListenable, supportedListenable, maxEntriesListenable,
                        minEntriesPropertyManager.getListenable(), jobModelChangedPropertyManager,
                        autoloadJobIdListenable, jobFacadeList, jobFacadeBuilder, jobNameCreator,
                        defaultValuePopulator, jobContextFactory, jobPersistenceManager);

        // Constructing the repository loads persisted jobs into jobFacadeList and fires the filled
        // event through jobModelChangedPropertyManager, so the map and property must already exist
        // when this call is made.
        jobListRepository = new JobListRepositoryImpl(jobPersistenceManager, machine,
                jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(),
                jobFacadeList, repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);

        return jobListRepository;

    }

    /**
     * Builds the memory repository the same way as the list repository, except for two
     * differences. The second support flag passed to the commands is
     * supportedOnlyJobMemoryRepositoryListenable, and the min-entries value depends on that flag.
     */
    static JobMemoryRepositoryImpl createJobMemoryRepository(final JobPersistenceManager jobPersistenceManager,
            final Machine machine, final Listenable<Boolean> supportedListenable,
            final Listenable<Boolean> supportedOnlyJobMemoryRepositoryListenable,
            final Listenable<Integer> maxEntriesListenable, final DefaultValuePopulator defaultValuePopulator,
            final Listenable<Integer> autoloadJobIdListenable, final IJobContextFactory jobContextFactory,
            final JobPreparationManagerListen jobPreparationManagerListen, final MessageProducer messageProducer) {
        final JobMemoryRepositoryImpl jobMemoryRepository;

        final Map<Integer, JobFacade> jobFacadeMap =
                Collections.synchronizedMap(new HashMap<Integer, JobFacade>());

        JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeMap.values(), jobPreparationManagerListen);

        // mandatory repository specific elements!
        final JobBuilder jobBuilder = new JobBuilder(new JobFactory(), jobNameCreator,
                machine.getMachineUnitRepository());
        final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_MEMORY,
                jobBuilder);

        final DefaultPropertyManager<Integer> minEntriesPropertyManager =
                new DefaultPropertyManager<Integer>("JobRepositoryMemory-MinEntries");
        // The flag is read once at build time: true gives a minimum of 1 and false gives 0. This
        // code does not copy later changes of the flag into the property.
        final int minEntries = (supportedOnlyJobMemoryRepositoryListenable.readAdmitNullValue() ? 1 : 0);
        minEntriesPropertyManager.getChangeable().change(minEntries);
        final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager =
                new DefaultPropertyManager<JobModelChangedEvent>("JobRepositoryMemory-ModelChanged");

        // The memory-only flag goes in the second support position, while the first and third
        // positions get the general supportedListenable.
        final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory
                .createRepositoryCommands(JobRepositorys.JobRepositorySource.JOB_MEMORY, supportedListenable,
                        supportedOnlyJobMemoryRepositoryListenable, supportedListenable, maxEntriesListenable,
                        minEntriesPropertyManager.getListenable(), jobModelChangedPropertyManager,
                        autoloadJobIdListenable, jobFacadeMap, jobFacadeBuilder, jobNameCreator, defaultValuePopulator,
                        jobContextFactory, jobPersistenceManager);
        // As with the list variant, the constructor loads jobs into jobFacadeMap and publishes
        // JOB_MODEL_FILLED on jobModelChangedPropertyManager before returning.
        jobMemoryRepository = new JobMemoryRepositoryImpl(jobPersistenceManager, machine,
                jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(),
                jobFacadeMap, repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);

        return jobMemoryRepository;
    }

}
