/*
 * Copies a job within one repository. A listener on the supported listenable keeps the enabled
 * state in step with it. copyJob checks the repository source and the enabled state, copies the
 * domain job through DeepCopier, renames the copy and gives it a new id, and returns a new facade
 * built around it.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.CopyJobCommand;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.JobNameCreator;
import de.melvelor.register.domainjob.api.job.DomainJob;

import org.apache.log4j.Logger;

class CopyJobCommandImpl implements CopyJobCommand {
	private static final Logger logger = Logger.getLogger(CopyJobCommandImpl.class);

	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(CopyJobCommandImpl.class.getSimpleName());
	private final JobRepositorys.JobRepositorySource jobRepositorySource;
	private final JobFacadeBuilder jobFacadeBuilder;
	private final JobNameCreator jobNameCreator;
	private final GetNextIdJobCommand getNextIdCommand;
	
	private boolean supported = false;
	private final Listenable<Boolean> supportedListenable;
	private Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newSupported) {
			CopyJobCommandImpl.this.supported = newSupported;
			updateEnabledSupported();
		}
	};
	
	CopyJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource, Listenable<Boolean> supportedListenable, 
			JobFacadeBuilder jobFacadeBuilder, JobNameCreator jobNameCreator,
			GetNextIdJobCommand getNextIdCommand) {
		this.jobRepositorySource = jobRepositorySource;
		this.supportedListenable = supportedListenable;
		this.jobFacadeBuilder = jobFacadeBuilder;
		this.jobNameCreator = jobNameCreator;
		this.getNextIdCommand = getNextIdCommand;
		
		this.supportedListenable.addListener(this.supportedListener);
	}
	
	@Override
	public JobFacade copyJob(JobFacade jobFacade) throws JobException {
		// The source check runs before the enabled check, so a facade from another repository is
		// reported even while copying is disabled.
		if (!jobFacade.getJobRepositorySource().equals(this.jobRepositorySource)) {
			final String message = "Bad job repository, requested: " + this.jobRepositorySource + ", current: " + jobFacade.getJobRepositorySource() + ".";
			logger.error(message);
			throw new JobException(message);
		}
		// ENABLED depends only on the supported flag; unlike creation, no entry limit applies.
		if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			final String message = CopyJobCommandImpl.class.getSimpleName() + " is not enabled.";
			logger.error(message);
			throw new JobException(message);
		}

		final DomainJob copiedJob;
		try {
			// Any failure during copying becomes a JobException that names the source job.
			copiedJob = DeepCopier.deepCopy(jobFacade.getJob());
		} catch (final Exception e) {
			throw new JobException("Copying job " + jobFacade.getJob().getName() + " failed.", e);
		}
		// The name creator receives the original name plus a trailing space; for example, a job
		// named "Job A" is passed as "Job A ".
		final String jobName = jobNameCreator.createJobName(copiedJob.getName() + " ");
		copiedJob.setName(jobName);
		// The copy gets a fresh id from getNextIdCommand, so it does not reuse the source job's
		// id.
		copiedJob.setId(getNextIdCommand.getNextId());
		
		// This method does not add the copy to a map, save it or publish an event; it only returns
		// the built facade.
		final JobFacade newJobFacade = this.jobFacadeBuilder.buildJobFacade(copiedJob);
		
		return newJobFacade;
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return this.enabledSupportedPropertyManager.getListenable();
	}

	private void updateEnabledSupported() {
		// Yields only ENABLED or NOT_SUPPORTED, never NOT_ENABLED.
		this.enabledSupportedPropertyManager.getChangeable().change(this.supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	void dispose() {
		// Removes the listener added in the constructor.
		this.supportedListenable.removeListener(this.supportedListener);
	}
}
