/*
 * Wires up the two repository variants from shared collaborators. Each method creates a fresh
 * synchronized id-to-facade map and gives that same map to the name creator (as a values view),
 * the command manager and the repository, so all of them see the same jobs. The chain runs from
 * name creator to job builder to a facade builder tagged with the source, then builds a
 * min-entries property and a model-changed property that the commands and the repository share.
 * The command manager is built before the repository because the repository constructor takes it
 * as an argument.
 */
package de.melvelor.register.job.impl;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsFactory;
import de.melvelor.register.job.impl.commands.JobRepositoryCommandsManager;
import de.melvelor.register.jobcontext.IJobContextFactory;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.persistence.JobFactory;
import de.melvelor.register.persistence.JobPersistenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class JobRepositoryFactory {
	
	static JobListRepositoryImpl createJobListRepository(
			final JobPersistenceManager jobPersistenceManager,
			final MachineUnitRepository machineUnitRepository,
			final Listenable<Boolean> supportedListenable,
			final Listenable<Integer> maxEntriesListenable, 
			final DefaultValuePopulator defaultValuePopulator,
			final IJobContextFactory jobContextFactory, 
			final JobPreparationManagerListen jobPreparationManagerListen,
			final MessageProducer messageProducer) {
		// This one map instance is passed to every collaborator below; a separate map for any of
		// them would leave it blind to the others' entries.
		final Map<Integer, JobFacade> jobFacadeList = Collections.synchronizedMap(new HashMap<>());
		// values() is backed by the map, so jobs put into the map later are seen at every
		// createJobName call.
		final JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeList.values(), jobPreparationManagerListen);
		final JobBuilder jobBuilder = new JobBuilder(new JobFactory(), jobNameCreator);
		final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_LIST, jobBuilder);
			final DefaultPropertyManager<Integer> minEntriesPropertyManager = new DefaultPropertyManager<>("JobRepositoryList-MinEntries");
		// The list variant always starts with a minimum of 1 entry, independent of any
		// configuration flag.
		minEntriesPropertyManager.getChangeable().change(1);
		final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager = new DefaultPropertyManager<>("JobRepositoryList-ModelChanged");
			// All three support arguments are the same flag here, while the memory variant passes
			// its only-memory flag as the second one.
			final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory.createRepositoryCommands(
				JobRepositorys.JobRepositorySource.JOB_LIST, supportedListenable,
				supportedListenable, supportedListenable,
				maxEntriesListenable, minEntriesPropertyManager.getListenable(),
				jobModelChangedPropertyManager, jobFacadeList,
				jobFacadeBuilder, jobNameCreator, defaultValuePopulator, jobContextFactory,
				jobPersistenceManager);
		// Constructing the repository loads the persisted jobs into the shared map and fires
		// JOB_MODEL_FILLED, so the returned instance is already populated.
		final JobListRepositoryImpl jobRepository = new JobListRepositoryImpl(jobPersistenceManager,
				machineUnitRepository,
				jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(), jobFacadeList,
				repositoryCommandsManager,
				supportedListenable, jobFacadeBuilder, messageProducer);
		return jobRepository;		
	}
	
	static JobMemoryRepositoryImpl createJobMemoryRepository(
			final JobPersistenceManager jobPersistenceManager,
			final MachineUnitRepository machineUnitRepository,
			final Listenable<Boolean> supportedListenable,
			final Listenable<Boolean> supportedOnlyJobMemoryRepositoryListenable,
			final Listenable<Integer> maxEntriesListenable, 
			final DefaultValuePopulator defaultValuePopulator,
			final IJobContextFactory jobContextFactory, 
			final JobPreparationManagerListen jobPreparationManagerListen,
			final MessageProducer messageProducer) {
		final Map<Integer, JobFacade> jobFacadeMap = Collections.synchronizedMap(new HashMap<>());
		final JobNameCreator jobNameCreator = new JobNameCreator(jobFacadeMap.values(), jobPreparationManagerListen);		
		final JobBuilder jobBuilder = new JobBuilder(new JobFactory(), jobNameCreator);
		final JobFacadeBuilder jobFacadeBuilder = new JobFacadeBuilder(JobRepositorys.JobRepositorySource.JOB_MEMORY, jobBuilder);
			final DefaultPropertyManager<Integer> minEntriesPropertyManager = new DefaultPropertyManager<>("JobRepositoryMemory-MinEntries");
		final int initialMinEntries;
		// The memory minimum is 1 when the only-memory flag is set and 0 otherwise. The flag is
		// read just once here, and nothing updates this minimum if the flag changes later.
		if (supportedOnlyJobMemoryRepositoryListenable.readAdmitNullValue())
			initialMinEntries = 1;
		else
			initialMinEntries = 0;
		minEntriesPropertyManager.getChangeable().change(initialMinEntries);
		final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager = new DefaultPropertyManager<>("JobRepositoryMemory-ModelChanged");
		// Same order as for the list variant: the command manager must exist before the repository
		// constructor, which takes it.
		final JobRepositoryCommandsManager repositoryCommandsManager = JobRepositoryCommandsFactory.createRepositoryCommands(
				JobRepositorys.JobRepositorySource.JOB_MEMORY, supportedListenable,
				supportedOnlyJobMemoryRepositoryListenable, supportedListenable,
				maxEntriesListenable, minEntriesPropertyManager.getListenable(),
				jobModelChangedPropertyManager, jobFacadeMap,
				jobFacadeBuilder, jobNameCreator, defaultValuePopulator, jobContextFactory,
				jobPersistenceManager);
		final JobMemoryRepositoryImpl jobRepository = new JobMemoryRepositoryImpl(jobPersistenceManager,
				machineUnitRepository,
				jobModelChangedPropertyManager, maxEntriesListenable, minEntriesPropertyManager.getListenable(), jobFacadeMap,
				repositoryCommandsManager,
				supportedListenable, jobFacadeBuilder, messageProducer);
		return jobRepository;
	}
}
