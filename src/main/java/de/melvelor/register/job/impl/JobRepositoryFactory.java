/*
 * Builds the two concrete job repositories, one for the job list and one for the job memory, each
 * with its own synchronized map from job id to JobFacade. Both methods wire the parts in the same
 * order. The map comes first, since the name creator, the command manager and the repository all
 * receive it and so share one set of jobs. The facade builder, the min-entries and model-changed
 * properties and the commands follow, and the repository is built last. The methods differ only in
 * the source tag, the property names, how the minimum entry count is set and which listenable
 * fills the second enable slot of the commands.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsFactory;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.api.Machine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state, so every call builds a new, independent set of objects and two calls never share
 * a map or property.
 */
class JobRepositoryFactory
{
	/**
	 * Creates the job list repository.
	 * 
	 * @param jobPersistenceManager
	 * 
	 * @param machine
	 *            {@link Machine}
	 * @param supportedListenable
	 * @param maxEntriesListenable
	 * @param defaultValuePopulator
	 * @param autoloadJobIdListenable
	 * @param jobContextFactory
	 * @param jobPreparationManagerListen
	 * @param messageProducer
	 */
	static JobListRepositoryImpl createJobListRepository(DomainJobPersistenceManager jobPersistenceManager, Machine machine,
			Listenable<Boolean> supportedListenable, Listenable<Integer> maxEntriesListenable,
			DefaultValuePopulator defaultValuePopulator, Listenable<Integer> autoloadJobIdListenable,
			IJobContextFactory jobContextFactory, JobPreparationManagerListen jobPreparationManagerListen,
			MessageProducer messageProducer)
	{
		// Single calls on this wrapper lock on the map itself, but iterating values() still needs
		// a synchronized block on the map, as JobRepositoryImpl does in its name lookups.
		final Map<Integer, JobFacade> jobFacadeMap = Collections.synchronizedMap(new HashMap<Integer, JobFacade>());
		// values() is a live view, not a copy, so the name creator sees jobs later put into or
		// removed from the map.
		final JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeMap.values(), jobPreparationManagerListen);

		final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_LIST, new JobBuilder(jobNameCreator,
				machine.getMachineUnitRepository()));

		final DefaultPropertyManager<Integer> minEntriesPropertyManager = new DefaultPropertyManager<Integer>("JobRepositoryList-MinEntries");
		// The list repository's minimum is fixed at 1 here, and nothing in this class changes it
		// later.
		minEntriesPropertyManager.getChangeable().change(1);

		// The commands get the whole manager, so they can publish events, and the repository gets
		// the same instance, so both feed one model-changed listenable.
		final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager = new DefaultPropertyManager<JobModelChangedEvent>(
				"JobRepositoryList-ModelChanged");

		// For the list repository the same supported flag fills all three enable slots, unlike the
		// memory variant below.
		final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory.createRepositoryCommands(
				JobRepositorys.JobRepositorySource.JOB_LIST, supportedListenable, supportedListenable, supportedListenable, maxEntriesListenable,
				minEntriesPropertyManager.getListenable(), jobModelChangedPropertyManager, autoloadJobIdListenable,
				jobFacadeMap, jobFacadeBuilder, jobNameCreator, defaultValuePopulator, jobContextFactory,
				jobPersistenceManager);

		// The repository receives the very objects handed to the commands above: map, builder,
		// model-changed manager and min-entries listenable.
		final JobListRepositoryImpl jobListRepository = new JobListRepositoryImpl(jobPersistenceManager, machine,
				jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(), jobFacadeMap,
				repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);
		return jobListRepository;
	}

	/**
	 * Creates the job memory repository.
	 * 
	 * @param jobPersistenceManager
	 * 
	 * @param machine
	 *            {@link Machine}
	 * @param supportedListenable
	 * @param supportedOnlyJobMemoryRepositoryListenable
	 * @param maxEntriesListenable
	 * @param defaultValuePopulator
	 *            default value populator
	 * @param autoloadJobIdListenable
	 * @param jobContextFactory
	 * @param jobPreparationManagerListen
	 * @param messageProducer
	 * @return a new instance of {@link JobMemoryRepositoryImpl}
	 */
	static JobMemoryRepositoryImpl createJobMemoryRepository(DomainJobPersistenceManager jobPersistenceManager,
			Machine machine, Listenable<Boolean> supportedListenable,
			Listenable<Boolean> supportedOnlyJobMemoryRepositoryListenable, Listenable<Integer> maxEntriesListenable,
			final DefaultValuePopulator defaultValuePopulator, final Listenable<Integer> autoloadJobIdListenable,
			IJobContextFactory jobContextFactory, JobPreparationManagerListen jobPreparationManagerListen,
			MessageProducer messageProducer)
	{
		final Map<Integer, JobFacade> jobFacadeMap = Collections.synchronizedMap(new HashMap<Integer, JobFacade>());
		final JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeMap.values(), jobPreparationManagerListen);
		final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_MEMORY, new JobBuilder(jobNameCreator,
				machine.getMachineUnitRepository()));

		final DefaultPropertyManager<Integer> minEntriesPropertyManager = new DefaultPropertyManager<Integer>("JobRepositoryMemory-MinEntries");
		// The minimum entry count is 1 when the only-memory flag reads true at creation and 0
		// otherwise, so a false flag gives 0. The flag is read once, so a later change does not
		// update this property.
		int minEntries = 0;
		if (supportedOnlyJobMemoryRepositoryListenable.readAdmitNullValue())
		{
			minEntries = 1;
		}
		minEntriesPropertyManager.getChangeable().change(minEntries);

		final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager = new DefaultPropertyManager<JobModelChangedEvent>(
				"JobRepositoryMemory-ModelChanged");

		// Here the second enable slot gets the only-memory flag instead of supportedListenable.
		final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory.createRepositoryCommands(
				JobRepositorys.JobRepositorySource.JOB_MEMORY, supportedListenable, supportedOnlyJobMemoryRepositoryListenable,
				supportedListenable, maxEntriesListenable, minEntriesPropertyManager.getListenable(),
				jobModelChangedPropertyManager, autoloadJobIdListenable, jobFacadeMap, jobFacadeBuilder, jobNameCreator,
				defaultValuePopulator, jobContextFactory, jobPersistenceManager);

		// Wired like the list repository, with only the JOB_MEMORY objects built above being
		// different.
		final JobMemoryRepositoryImpl jobMemoryRepository = new JobMemoryRepositoryImpl(jobPersistenceManager, machine,
				jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(), jobFacadeMap,
				repositoryCommandsManager, supportedListenable, jobFacadeBuilder, messageProducer);

		return jobMemoryRepository;
	}
}
