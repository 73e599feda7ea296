/*
 * Wires one repository's set of job commands around a single shared job map and a single
 * model-change property, and returns them wrapped in a manager. The construction order follows the
 * dependencies. The save command exists before the insert and create-new commands that receive it,
 * and the insert command before the add command that takes it and its enabled property. The delete
 * command comes before the remove command, and the next-id command before the copy and create-new
 * commands. The supported and entry-count listenables are shared, so one change reaches every
 * command that was given it.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.DefaultValuePopulator;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.JobNameCreator;
import de.melvelor.register.job.jobcontext.IJobContextFactory;
import de.melvelor.register.domainjob.api.job.DomainJobPersistenceManager;

import java.util.Map;

public class JobRepositoryCommandsFactory {
    public static JobRepositoryCommandsManager createRepositoryCommands(JobRepositorys.JobRepositorySource jobRepositorySource,
	    Listenable<Boolean> supportedSaveJobCommandListenable, Listenable<Boolean> supportedAddCommandListenable,
	    Listenable<Boolean> supportedRemoveCommandListenable, Listenable<Integer> maxEntriesListenable,
	    Listenable<Integer> minEntriesListenable,
	    DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
	    Listenable<Integer> autoloadJobIdListenable, Map<Integer, JobFacade> jobFacadeMap,
	    JobFacadeBuilder jobFacadeBuilder, JobNameCreator jobNameCreator,
	    DefaultValuePopulator defaultValuePopulator, IJobContextFactory jobContextFactory,
	    DomainJobPersistenceManager persistencyManager) {

	// Created first because the copy and create-new commands both take it.
	final GetNextIdJobCommandImpl getNextIdJobCommand = new GetNextIdJobCommandImpl(jobFacadeMap);

	final SaveJobCommandImpl saveJobCommand = new SaveJobCommandImpl(jobRepositorySource,
		supportedSaveJobCommandListenable, persistencyManager, jobModelChangedPropertyManager, jobFacadeMap,
		jobFacadeBuilder);

	final ExistJobNameCommandImpl existJobNameCommand = new ExistJobNameCommandImpl(jobFacadeMap);

	final InsertJobCommandImpl insertJobCommand = new InsertJobCommandImpl(jobRepositorySource,
		jobModelChangedPropertyManager, maxEntriesListenable, jobFacadeMap, jobFacadeBuilder,
		existJobNameCommand, saveJobCommand);

	// Besides the insert command itself, the add command receives the insert command's live
	// enabled property, which tracks whether the map is below maxEntries.
	final AddJobCommandImpl addJobCommand = new AddJobCommandImpl(supportedAddCommandListenable,
		insertJobCommand.getEnabledSupported(), jobModelChangedPropertyManager, insertJobCommand);

	// Add, copy and create-new are all given supportedAddCommandListenable, so one change of that
	// flag reaches all three.
	final CopyJobCommandImpl copyJobCommand = new CopyJobCommandImpl(jobRepositorySource,
		supportedAddCommandListenable, jobFacadeBuilder, jobNameCreator, getNextIdJobCommand);

	// The delete and save commands receive the same persistencyManager, so deletes and saves go to
	// the same store.
	final DeleteJobCommandImpl deleteJobCommand = new DeleteJobCommandImpl(jobRepositorySource, jobFacadeMap,
		jobModelChangedPropertyManager, persistencyManager);

	final RemoveJobCommandImpl removeJobCommand = new RemoveJobCommandImpl(supportedRemoveCommandListenable,
		minEntriesListenable, jobFacadeMap, jobModelChangedPropertyManager, autoloadJobIdListenable,
		deleteJobCommand);

	final CreateNewJobCommandImpl createNewJobCommand = new CreateNewJobCommandImpl(supportedAddCommandListenable,
		maxEntriesListenable, jobModelChangedPropertyManager, jobFacadeMap, jobFacadeBuilder,
		defaultValuePopulator, jobContextFactory, getNextIdJobCommand, saveJobCommand);

	final JobRepositoryCommandsImpl jobRepositoryCommands = new JobRepositoryCommandsImpl(getNextIdJobCommand,
		existJobNameCommand, insertJobCommand, addJobCommand, createNewJobCommand, copyJobCommand,
		deleteJobCommand, removeJobCommand, saveJobCommand);

	// Every command created above reaches the caller only through this aggregate and its manager.
	final JobRepositoryCommandsManager jobRepositoryCommandsManager = new JobRepositoryCommandsManager(
		jobRepositoryCommands);

	return jobRepositoryCommandsManager;
    }
}
