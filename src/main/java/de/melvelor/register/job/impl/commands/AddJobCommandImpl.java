/*
 * Gates job insertion behind a derived enabled state and passes permitted jobs to an insert
 * command. The state is recomputed whenever the supported flag or the insertion state changes, and
 * on every job model change event. Supported false gives NOT_SUPPORTED. Supported true with
 * insertion ENABLED gives ENABLED. Supported true with any other insertion value, or none yet,
 * gives NOT_ENABLED. The constructor subscribes to all three sources and dispose removes the three
 * listeners, so the published state follows its sources until dispose is called.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.AddJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;

import org.apache.log4j.Logger;

/**
 * Adds a job to the repository via the insert job command.
 */
class AddJobCommandImpl implements AddJobCommand {
    private static final Logger logger = Logger.getLogger(AddJobCommandImpl.class);

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;

    private final InsertJobCommand insertJobCommand;

    /**
     * Starts false, and insertionEnabledSupported starts null, so until a listener fires the
     * derivation gives NOT_SUPPORTED.
     */
    private boolean supported = false;

    private final Listenable<Boolean> supportedListenable;

    private Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
        public void changed(Boolean newSupported) {
            supported = newSupported;
            updateEnabledSupported();
        }
    };

    private EnabledSupported insertionEnabledSupported;

    private final Listenable<EnabledSupported> insertionListenable;

    private Listenable.Listener<EnabledSupported> insertionListener = new Listenable.Listener<EnabledSupported>() {
        public void changed(EnabledSupported newInsertionEnabledSupported) {
            insertionEnabledSupported = newInsertionEnabledSupported;
            updateEnabledSupported();
        }
    };

    private DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    /**
     * A model change alters neither input, so this recomputes and republishes the value already
     * derived from the current supported and insertion state.
     */
    private Listenable.Listener<JobModelChangedEvent> jobModelChangedListener = new Listenable.Listener<JobModelChangedEvent>() {
        public void changed(JobModelChangedEvent jobModelChanged) {
            /*
             * A job model has changed. Update the enabledSupportedPropertyManager.
             */
            updateEnabledSupported();
        }
    };

    AddJobCommandImpl(Listenable<Boolean> supportedListenable, Listenable<EnabledSupported> insertionListenable,
            DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
            InsertJobCommand insertJobCommand) {
        this.enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(AddJobCommandImpl.class
                .getSimpleName());

        this.supportedListenable = supportedListenable;
        this.insertionListenable = insertionListenable;
        this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;

        this.insertJobCommand = insertJobCommand;

        /*
         * Register me to the Listenables.
         */
        this.supportedListenable.addListener(supportedListener);
        this.insertionListenable.addListener(insertionListener);
        this.jobModelChangedPropertyManager.getListenable().addListener(jobModelChangedListener);
    }

    public void addJob(JobFacade jobFacade) throws JobException {
        /* Check if the job insertion is enabled. */
        if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            String message = AddJobCommandImpl.class.getSimpleName() + " is not enabled.";

            logger.error(message);

            throw new JobException(message);
        }

        // Reached only in the ENABLED state; the insert command does the actual work, and any
        // JobException it throws passes through unchanged.
        insertJobCommand.insertJob(jobFacade);
    }

    public Listenable<EnabledSupported> getEnabledSupported() {
        return enabledSupportedPropertyManager.getListenable();
    }

    /**
     * Evaluates if job insertion is enabled.
     */
    private void updateEnabledSupported() {
        EnabledSupported enabledSupported;

        // For example, supported true with insertion NOT_SUPPORTED yields NOT_ENABLED, not
        // NOT_SUPPORTED; only the supported flag produces NOT_SUPPORTED.
        if (supported) {
            // The null check comes first because the insertion state is unknown until its listener
            // has fired; null counts as NOT_ENABLED.
            if ((insertionEnabledSupported != null) && (insertionEnabledSupported.equals(EnabledSupported.ENABLED))) {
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
     * Removes the listeners in the reverse of their registration order; afterwards the published
     * state no longer follows the sources.
     */
    void dispose() {
        /*
         * Deregister me from the Listenables.
         */
        this.jobModelChangedPropertyManager.getListenable().removeListener(jobModelChangedListener);
        insertionListenable.removeListener(insertionListener);
        supportedListenable.removeListener(supportedListener);
    }
}
