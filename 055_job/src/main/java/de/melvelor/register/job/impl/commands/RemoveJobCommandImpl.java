/*
 * Keeps a live enabled state for job removal and guards the removal itself. Three listeners are
 * registered in the constructor and removed again in dispose. They recompute the state whenever
 * the supported flag, the minimum entry count or the shared job model changes, and each writes its
 * cached field first and then calls updateEnabledSupported. removeJob requires ENABLED, then
 * passes the per-job check in isAbleToRemoveJob, and only then hands the job to the injected
 * delete command, which does the actual deletion.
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

/**
 * Removes a job through DeleteJobCommand after checking the enabled state, the autoload job and the
 * veto listeners.
 * Removal is enabled only while the command is supported and the map holds more than minEntries
 * jobs.
 */
class RemoveJobCommandImpl implements RemoveJobCommand {
    private static final Logger logger = Logger.getLogger(RemoveJobCommandImpl.class);
    private final DefaultPropertyManager<VetoableJobRemoveListener> vetoableJobRemovePropertyManager;
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
    private final Listenable<Integer> autoloadJobIdListenable;
    private final Map<Integer, JobFacade> jobFacadeMap;
    private final DeleteJobCommand deleteJobCommand;

    /**
     * Cached copy of the latest value from minEntriesListenable. updateEnabledSupported reads it,
     * so it must be assigned before that call, as the listener does.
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

    /**
     * Starts false, so until the supported listener delivers true the computed state is
     * NOT_SUPPORTED whatever the map size.
     */
    private boolean supported = false;
    private final Listenable<Boolean> supportedListenable;
    private final Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
	@Override
	public void changed(Boolean newSupported) {
	    supported = newSupported;
	    updateEnabledSupported();
	}
    };

    /**
     * Only stores its arguments and registers the listeners. The enabled property gets its first
     * value only when one of those listeners runs updateEnabledSupported.
     */
    RemoveJobCommandImpl(Listenable<Boolean> supportedListenable, Listenable<Integer> minEntriesListenable,
	    Map<Integer, JobFacade> jobFacadeMap,
	    DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
	    Listenable<Integer> autoloadJobIdListenable, DeleteJobCommand deleteJobCommand) {
	super();

	vetoableJobRemovePropertyManager = new DefaultPropertyManager<VetoableJobRemoveListener>(
		RemoveJobCommandImpl.class.getSimpleName() + "-Vetoable");
	enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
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

    @Override
    public boolean isAbleToRemoveJob(JobFacade jobFacade) {
	// The job id is narrowed to int to match the Integer used for the autoload id and for the veto
	// probe.
	final int jobId = (int) jobFacade.getJob().getId();
	final Integer autoloadJobId = autoloadJobIdListenable.readAdmitNullValue();
	final boolean isAbleToRemoveJob;
	// A null autoload id means no job is protected, so only a veto can block removal.
	if (autoloadJobId == null) {
	    isAbleToRemoveJob = true;
	} else {
	    isAbleToRemoveJob = !autoloadJobId.equals(jobId); // Don't remove the job which shall be autoloaded
	}

	// Ask the veto listeners as well
	VetoableJobRemoveListenerImpl vetoableJobRemoveListener = new VetoableJobRemoveListenerImpl(jobId);
	// The probe object is published as the new value of the vetoable property, and its veto is
	// read once change returns. The listeners are asked even when the autoload check has already
	// failed: with autoload id 7 and job id 7 the result is false whatever getVeto returns.
	vetoableJobRemovePropertyManager.getChangeable().change(vetoableJobRemoveListener);
	return isAbleToRemoveJob && !vetoableJobRemoveListener.getVeto();
    }

    @Override
    public JobFacade removeJob(JobFacade jobFacadeToDelete) throws JobException {

	// This is checked before the per-job test, so a disabled command fails without consulting the
	// veto listeners.
	if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
	    String message = RemoveJobCommandImpl.class.getSimpleName() + " is not enabled.";
	    logger.error(message);
	    throw new JobException(message);
	}

	if (!isAbleToRemoveJob(jobFacadeToDelete)) {
	    String message = "Couldnot delete job with id:" + (int) jobFacadeToDelete.getJob().getId()
		    + " which has not the ability to be deleted.";
	    logger.error(message);
	    throw new JobException(message);
	}

	// Reached only when both checks pass. The returned facade is whatever the delete command
	// returns.
	return deleteJobCommand.deleteJob(jobFacadeToDelete);
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
	return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Maps the two cached values onto three states. For example, with supported true and
     * minEntries 1, a map of 1 job gives NOT_ENABLED and a second job makes it ENABLED. With
     * supported false the result is NOT_SUPPORTED for any size. The map is read live, so the
     * result follows its size at the moment of the call.
     */
    private void updateEnabledSupported() {
	EnabledSupported enabledSupported;

	if (supported) {
	    if (jobFacadeMap.size() > minEntries) {
		enabledSupported = EnabledSupported.ENABLED;
	    } else {
		enabledSupported = EnabledSupported.NOT_ENABLED;
	    }
	} else {
	    enabledSupported = EnabledSupported.NOT_SUPPORTED;
	}

	enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
    }

    /**
     * Unhooks the same three listeners the constructor added. Afterwards the enabled state no
     * longer follows changes.
     */
    void dispose() {
	jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
	minEntriesListenable.removeListener(minEntriesListener);
	supportedListenable.removeListener(supportedListener);
    }
}
