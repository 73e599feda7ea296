/*
 * Decides whether a job may be removed and, if so, hands the removal to a delete command. It keeps
 * an enabled state and publishes it through its own property manager. That state is recomputed
 * whenever the supported flag, the minimum entry count or the job model changes. A removal first
 * requires that state to be ENABLED, then asks the registered veto listeners, and only then calls
 * the delete command. dispose detaches the listeners it registers on the three outside sources.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

import java.util.Map;

import org.apache.log4j.Logger;

class RemoveJobCommandImpl
    implements RemoveJobCommand {

    private final static Logger logger = Logger.getLogger(RemoveJobCommandImpl.class);

    private final DefaultPropertyManager<VetoableJobRemoveListener> vetoableJobRemovePropertyManager;
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    private final Map<Integer, JobFacade> jobFacadeMap;
    private final DeleteJobCommand deleteJobCommand;

    /**
     * Cached copy of the latest minimum-entry value; removal stays enabled only while the map
     * holds strictly more entries than this.
     */
    private int minEntries;
    private final Listenable<Integer> minEntriesListenable;
    private final Listener<Integer> minEntriesListener = new Listener<Integer>() {

        @Override
        public void changed(Integer newMinEntries) {
            minEntries = newMinEntries;
            updateEnabledSupported();
        }
    };

    /**
     * Owned elsewhere and only listened to here; every job model change recomputes the enabled
     * state, because an add or delete may have changed the map size.
     */
    private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;
    private final Listenable.Listener<de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent> jobModelChangedListener =
        new Listener<JobModelChangedEvent>() {

            @Override
            public void changed(JobModelChangedEvent jobModelChanged) {
                updateEnabledSupported();
            }
        };

    /**
     * Starts false, so until the supported listenable delivers true the computed state is
     * NOT_SUPPORTED.
     */
    private boolean supported = false;
    private final Listenable<Boolean> supportedListenable;
    private final Listener<Boolean> supportedListener = new Listener<Boolean>() {

        @Override
        public void changed(Boolean newSupported) {
            supported = newSupported;
            updateEnabledSupported();
        }
    };

    RemoveJobCommandImpl(
            Listenable<Boolean> supportedListenable,
            Listenable<Integer> minEntriesListenable,
            Map<Integer, JobFacade> jobFacadeMap,
            DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
            DeleteJobCommand deleteJobCommand) {
        super();

        vetoableJobRemovePropertyManager = new DefaultPropertyManager<VetoableJobRemoveListener>(
            RemoveJobCommandImpl.class.getSimpleName() + "-Vetoable");

        enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
            RemoveJobCommandImpl.class.getSimpleName() + "-Enable");

        this.supportedListenable = supportedListenable;
        this.minEntriesListenable = minEntriesListenable;
        this.jobFacadeMap = jobFacadeMap;
        this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
        this.deleteJobCommand = deleteJobCommand;

        // Registration comes after every field is set, so a callback that arrives during
        // registration already finds the map and managers in place.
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
        // A fresh holder carrying the job id is built for each call and sent as the value of the
        // vetoable property. Each listener may call setVeto on it, and the last value written
        // wins. Only vetoes set before change returns are read back.
        VetoableJobRemoveListenerImpl vetoableJobRemoveListener = new VetoableJobRemoveListenerImpl(jobFacade.getJob().getId());
        vetoableJobRemovePropertyManager.getChangeable().change(vetoableJobRemoveListener);
        return !vetoableJobRemoveListener.getVeto();
    }

    @Override
    public JobFacade removeJob(JobFacade jobFacadeToDelete) throws JobException {
        // The enabled check comes first, so veto listeners are not consulted for a disabled or
        // unsupported command.
        if (!(getEnabledSupported().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
            String message = RemoveJobCommandImpl.class.getSimpleName() + " is not enabled.";
            logger.error(message);
            throw new JobException(message);
        }

        if (!isAbleToRemoveJob(jobFacadeToDelete)) {
            String message = "Couldn't delete job with id:" + jobFacadeToDelete.getJob().getId()
                + " which has not the ability to be deleted.";
            logger.error(message);
            throw new JobException(message);
        }

        // The returned facade comes straight from the delete command.
        return deleteJobCommand.deleteJob(jobFacadeToDelete);
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
        return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Example: with supported true, four jobs in the map and minEntries 1, the state is ENABLED.
     * With one job and minEntries 1 it is NOT_ENABLED, since the test is strictly greater.
     * Unsupported gives NOT_SUPPORTED whatever the size.
     */
    private void updateEnabledSupported() {
        EnabledSupported enabledSupported;
        if (supported) {
            enabledSupported = jobFacadeMap.size() > minEntries ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED;
        } else {
            enabledSupported = EnabledSupported.NOT_SUPPORTED;
        }

        enabledSupportedPropertyManager.getChangeable().change(enabledSupported);
    }

    /**
     * Detaches the three listeners added in the constructor, so the outside sources stop calling
     * into this instance; the two property managers created here are left as they are.
     */
    void dispose() {
        jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
        minEntriesListenable.removeListener(minEntriesListener);
        supportedListenable.removeListener(supportedListener);
    }
}
