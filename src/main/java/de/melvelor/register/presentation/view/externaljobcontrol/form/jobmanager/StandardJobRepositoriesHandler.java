/*
 * Mirrors the enabled state of each job repository's commands into the per-repository
 * enabled/supported changeables, through redirectors held by the base class.
 * changeJobRepositoriesEnabledSupporteds builds the redirectors for the list and memory
 * repositories, connect activates them, and disconnect deactivates and drops them. Calls go
 * setParameter, then changeJobRepositoriesEnabledSupporteds, then connect, with disconnect before
 * the next change call.
 */
package de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager;

import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.common.form.jobmanager.AbstractJobRepositoriesHandler;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirector;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirectorFactory;

public class StandardJobRepositoriesHandler extends AbstractJobRepositoriesHandler {
	
	private JobRepositorys jobRepositories;
	
	private JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds;
	private JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds;

	/**
	 * Adds six redirectors for one repository, each pairing a source listenable with a target
	 * changeable. Save, remove, create-new, copy and add take their command's enabled state, while
	 * exist takes the always-enabled source. Nothing flows until connect is called.
	 */
	private void change(final JobRepository jobRepository, final JobRepositoryEnabledSupportedsImpl jobRepositoryEnableSupporteds) {
		final JobRepositoryCommands repositoryCommands = jobRepository.getJobRepositoryCommands();
		final EnabledSupportedRedirector saveJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				repositoryCommands.getSaveJobCommand().getEnabledSupported(), 
				jobRepositoryEnableSupporteds.getSaveJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(saveJobRedirector);
		final EnabledSupportedRedirector removeJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				repositoryCommands.getRemoveJobCommand().getEnabledSupported(), 
				jobRepositoryEnableSupporteds.getRemoveJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(removeJobRedirector);
		// Exist has no command here, so its target follows the base class listenable that is fixed
		// at ENABLED.
		final EnabledSupportedRedirector existJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				super.getAlwaysEnabledListenable(), 
				jobRepositoryEnableSupporteds.getExistJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(existJobRedirector);
		final EnabledSupportedRedirector createNewJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				repositoryCommands.getCreateNewJobCommand().getEnabledSupported(), 
				jobRepositoryEnableSupporteds.getCreateNewJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(createNewJobRedirector);
		final EnabledSupportedRedirector copyJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				repositoryCommands.getCopyJobCommand().getEnabledSupported(), 
				jobRepositoryEnableSupporteds.getCopyJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(copyJobRedirector);
		final EnabledSupportedRedirector addJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
				repositoryCommands.getAddJobCommand().getEnabledSupported(), 
				jobRepositoryEnableSupporteds.getAddJobEnabledSupportedChangeable());
		super.addEnabledSupportedRedirector(addJobRedirector);
	}
	
	/**
	 * The two change calls append 12 redirectors; calling this again without a disconnect in
	 * between would leave 24 in the list. setParameter must come first, since a null
	 * jobRepositories throws NullPointerException here.
	 */
	public void changeJobRepositoriesEnabledSupporteds() {
		change(jobRepositories.getJobListRepository(), jobListRepositoryEnableSupporteds);
		change(jobRepositories.getJobMemoryRepository(), jobMemoryRepositoryEnableSupporteds);		
	}
	
	@Override
	public void connect() {
		super.connect();
	}
	
	@Override
	public void disconnect() {
		super.disconnect();
		super.clear();
	}
	
	public void setParameter(JobRepositorys jobRepositories, 
			JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds, 
			JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds) {
		this.jobRepositories = jobRepositories;
		this.jobListRepositoryEnableSupporteds = jobListRepositoryEnableSupporteds;
		this.jobMemoryRepositoryEnableSupporteds = jobMemoryRepositoryEnableSupporteds;
	}
}
