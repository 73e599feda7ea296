/*
 * Decides whether a job may be removed and, if so, hands the deletion to the injected
 * DeleteJobCommand. updateEnabledSupported pushes the enabled state into its own property manager.
 * It runs whenever the supported flag, the minimum entry count or a job model event arrives, and
 * removeJob refuses unless that state reads ENABLED. The per-job check combines the autoload job
 * id with a veto round over registered listeners. The constructor subscribes to three listenables,
 * and dispose must unsubscribe from all of them.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.DeleteJobCommand;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

import java.util.Map;

import org.apache.log4j.Logger;

class RemoveJobCommandImpl implements RemoveJobCommand {
	private static final Logger logger = Logger.getLogger(RemoveJobCommandImpl.class);

	private final DefaultPropertyManager<VetoableJobRemoveListener> vetoableJobRemovePropertyManager;
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
	private final Listenable<Integer> autoloadJobIdListenable;
	private final Map<Integer, JobFacade> jobFacadeMap;
	private final DeleteJobCommand deleteJobCommand;

	/**
	 * Holds 0 until the first minimum-entry value arrives. updateEnabledSupported runs only from
	 * the listeners, so nothing is written to the enabled property until one of them fires.
	 */
	private int minEntries;
	private final Listenable<Integer> minEntriesListenable;
	private final Listenable.Listener<Integer> minEntriesListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer newMinEntries) {
			minEntries = newMinEntries;
			updateEnabledSupported();
		}
	};

	private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

	private final Listenable.Listener<JobModelChangedEvent> jobModelChangedListener = new Listenable.Listener<JobModelChangedEvent>() {
		@Override
		public void changed(JobModelChangedEvent jobModelChanged) {
			updateEnabledSupported();
		}
	};

	private boolean supported = false;
	private final Listenable<Boolean> supportedListenable;
	private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean newSupported) {
			supported = newSupported;
			updateEnabledSupported();
		}
	};

	RemoveJobCommandImpl(Listenable<Boolean> supportedListenable, Listenable<Integer> minEntriesListenable,
			Map<Integer, JobFacade> jobFacadeMap, DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
			Listenable<Integer> autoloadJobIdListenable, DeleteJobCommand deleteJobCommand) {
		// Two separate managers: one broadcasts the veto request object, the other publishes the
		// enabled state that removeJob reads.
		vetoableJobRemovePropertyManager = new DefaultPropertyManager<>(
				RemoveJobCommandImpl.class.getSimpleName() + "-Vetoable");
		enabledSupportedPropertyManager = new DefaultPropertyManager<>(
				RemoveJobCommandImpl.class.getSimpleName() + "-Enable");
		this.supportedListenable = supportedListenable;
		this.minEntriesListenable = minEntriesListenable;
		this.jobFacadeMap = jobFacadeMap;
		this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
		this.autoloadJobIdListenable = autoloadJobIdListenable;
		this.deleteJobCommand = deleteJobCommand;

		this.supportedListenable.addListener(supportedListener);
		this.minEntriesListenable.addListener(minEntriesListener);
		this.jobModelChangedPropertyManager.getListenable().addListener(jobModelChangedListener);
	}

	@Override
	public Listenable<VetoableJobRemoveListener> getVetoableJobRemoveListenable() {
		return vetoableJobRemovePropertyManager.getListenable();
	}

	/**
	 * The autoload job is refused, and so is a job a veto listener objects to. While no autoload
	 * job is set (null) and nobody vetoes, every job may be removed.
	 */
	@Override
	public boolean isAbleToRemoveJob(JobFacade jobFacade) {
		final int jobId = jobFacade.getJob().getId();
		// the autoload job must not be removed
		Integer autoloadJobId = autoloadJobIdListenable.readAdmitNullValue();
		boolean isAbleToRemoveJob;
		if (autoloadJobId == null) {
			isAbleToRemoveJob = true;
		} else {
			isAbleToRemoveJob = !autoloadJobId.equals(jobId);
		}
		// the veto listeners are asked as well
		VetoableJobRemoveListenerImpl vetoableJobRemoveListener = new VetoableJobRemoveListenerImpl(jobId);
		// The listeners are asked even when the autoload check has already refused. Each call
		// builds a fresh request object for this job id, passes it through the vetoable manager
		// and reads its veto flag afterwards.
		vetoableJobRemovePropertyManager.getChangeable().change(vetoableJobRemoveListener);
		return isAbleToRemoveJob && !vetoableJobRemoveListener.getVeto();
	}

	@Override
	public JobFacade removeJob(final JobFacade jobFacadeToDelete) throws JobException {
		// Bail out if this is not enabled
		if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
			String message = RemoveJobCommandImpl.class.getSimpleName() + " is not enabled.";
			logger.error(message);
			throw new JobException(message);
		}

		// Checked after the enabled state, so a disabled command fails before any veto listener is
		// consulted.
		if (!isAbleToRemoveJob(jobFacadeToDelete)) {
			String message = "Couldnot delete job with id:" + jobFacadeToDelete.getJob().getId()
					+ " which has not the ability to be deleted.";
			logger.error(message);
			throw new JobException(message);
		}

		return deleteJobCommand.deleteJob(jobFacadeToDelete);
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupported() {
		return enabledSupportedPropertyManager.getListenable();
	}

	private void updateEnabledSupported() {
		EnabledSupported enabledSupported;
		if (supported) {
			// Example: with minEntries 1, a map of two jobs gives ENABLED and a map of one job
			// gives NOT_ENABLED, so removeJob refuses the last remaining job. The map size is read
			// when the triggering event arrives.
			enabledSupported = (jobFacadeMap.size() > minEntries) ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		} else {
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
	}

	/**
	 * Undoes the three subscriptions made in the constructor, after which the enabled state is no
	 * longer recomputed.
	 */
	void dispose() {
		jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
		minEntriesListenable.removeListener(minEntriesListener);
		supportedListenable.removeListener(supportedListener);
	}
}
