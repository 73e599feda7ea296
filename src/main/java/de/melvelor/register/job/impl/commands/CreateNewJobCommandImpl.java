/*
 * Creates new jobs and keeps a listenable enabled/supported state that says whether creating is
 * allowed right now. That state is computed only when one of three listeners fires: the supported
 * flag, the maximum entry count, or a job model change. Each recomputes it from the supported
 * flag, the maximum and the size of the job facade map. createJob refuses to run unless the state
 * is ENABLED, then builds a facade, assigns the next id, registers it in the map, fills defaults
 * through a temporary job context, saves the job and publishes JOB_ADDED. The constructor
 * registers the listeners, and dispose removes them.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.commands.CreateNewJobCommand;
import de.melvelor.register.job.api.commands.SaveJobCommand;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChanged;
import de.melvelor.register.job.api.jobmodelchanged.JobModelChangedEvent;
import de.melvelor.register.job.impl.DefaultValuePopulator;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.jobmodelchanged.JobModelChangedEventFactory;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobcontext.IJobContextFactory;

import java.util.Map;

import org.apache.log4j.Logger;

class CreateNewJobCommandImpl implements CreateNewJobCommand {

    // REFERENCES

    private static final Logger logger = Logger.getLogger(CreateNewJobCommandImpl.class);

    // ATTRIBUTES

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
            CreateNewJobCommandImpl.class.getSimpleName());

    private final Map<Integer, JobFacade> jobFacadeMap;

    private final JobFacadeBuilder jobFacadeBuilder;

    private final DefaultValuePopulator defaultValuePopulator;

    private final IJobContextFactory jobContextFactory;

    private final GetNextIdJobCommand getNextIdJobCommand;

    private final SaveJobCommand saveJobCommand;

    /**
     * Starts false, so until supportedListenable reports a value the state is computed as
     * NOT_SUPPORTED.
     */
    private boolean supported = false;

    /**
     * Starts at 0, so with supported true but no maximum reported yet, size < 0 is false and the
     * state is NOT_ENABLED.
     */
    private int maxEntries;

    private final Listenable<Integer> maxEntriesListenable;

    private final Listener<Integer> maxEntriesListener = new Listener<Integer>() {

        @Override
        public void changed(final Integer newMaxEntries) {

            // Auto-unboxing means a null value from the listenable would throw a
            // NullPointerException here.
            CreateNewJobCommandImpl.this.maxEntries = newMaxEntries;
            updateEnabledSupported();

        }
    };

    private final Listenable<Boolean> supportedListenable;

    private final Listener<Boolean> supportedListener = new Listener<Boolean>() {

        @Override
        public void changed(final Boolean newSupported) {

            CreateNewJobCommandImpl.this.supported = newSupported;
            updateEnabledSupported();

        }

    };

    private final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager;

    /**
     * The event's content is ignored; an added or deleted job changes the map size, which decides
     * between ENABLED and NOT_ENABLED.
     */
    private final Listener<JobModelChangedEvent> jobModelChangedListener = new Listener<JobModelChangedEvent>() {

        @Override
        public void changed(final JobModelChangedEvent jobModelChanged) {

            updateEnabledSupported();

        }
    };

    // CONSTRUCTION

    CreateNewJobCommandImpl(final Listenable<Boolean> supportedListenable,
            final Listenable<Integer> maxEntriesListenable, final DefaultPropertyManager<JobModelChangedEvent> jobModelChangedPropertyManager,
            final Map<Integer, JobFacade> jobFacadeMap, final JobFacadeBuilder jobFacadeBuilder,
            final DefaultValuePopulator defaultValuePopulator, final IJobContextFactory jobContextFactory,
            final GetNextIdJobCommand getNextIdJobCommand, final SaveJobCommand saveJobCommand) {

        this.supportedListenable = supportedListenable;
        this.maxEntriesListenable = maxEntriesListenable;
        this.jobModelChangedPropertyManager = jobModelChangedPropertyManager;
        this.jobFacadeMap = jobFacadeMap;
        this.jobFacadeBuilder = jobFacadeBuilder;
        this.defaultValuePopulator = defaultValuePopulator;
        this.jobContextFactory = jobContextFactory;
        this.getNextIdJobCommand = getNextIdJobCommand;
        this.saveJobCommand = saveJobCommand;

        // Registered in the constructor, so dispose must be called to detach this object from
        // listenables that outlive it.
        this.supportedListenable.addListener(this.supportedListener);
        this.maxEntriesListenable.addListener(this.maxEntriesListener);
        this.jobModelChangedPropertyManager.getListenable().addListener(this.jobModelChangedListener);

    }

    // FUNCTIONALITY

    @Override
    public JobFacade createJob() throws JobException {

        // Any state other than ENABLED, including NOT_SUPPORTED and NOT_ENABLED, rejects the call
        // before any facade is built or id is used.
        if (!this.getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            final String message = CreateNewJobCommandImpl.class.getSimpleName() + " is not enabled.";
            logger.error(message);
            throw new JobException(message);
        }

        // build new job facade
        JobFacade newFacade = this.jobFacadeBuilder.buildNewJobFacade();

        // calc new id and use for new job
        newFacade.getJob().setId(this.getNextIdJobCommand.getNextId());
        // Registered before defaults are populated; it is taken out again if populating or saving fails.
        this.jobFacadeMap.put(newFacade.getJob().getId(), newFacade);
        // Uses the shared "JOBMANAGER" logger rather than the class logger, so job creations
        // appear in that log.
        Logger.getLogger("JOBMANAGER").info("Created new job '" + newFacade.getJob().getName() + "'");

        // create new context for defaults, and dispose context when done
        try {
            final IJobContext jobContext = this.jobContextFactory.createContextForJob(newFacade, true);
            this.defaultValuePopulator.populateJobContextWithDefaults(jobContext);
            jobContext.dispose();
        } catch (Exception exception) {
            // Any exception from creating the context or populating defaults is wrapped in a
            // JobException, and the map entry is removed first.
            logger.error("Couldn't create new job.", exception);
            this.jobFacadeMap.remove(newFacade.getJob().getId());
            throw new JobException("Couldn't create new job.", exception);
        }

        // save new job with defaults; if that fails, the unsaved job is taken out of the map again
        try {
            this.saveJobCommand.saveJob(newFacade);
        } catch (JobException | RuntimeException exception) {
            this.jobFacadeMap.remove(newFacade.getJob().getId());
            throw exception;
        }

        // inform
        final JobModelChangedEvent jobModelChangedEvent = JobModelChangedEventFactory.createJobModelChangedEvent(JobModelChanged.JOB_ADDED,
                newFacade);
        // Published only after a successful save, so listeners never see an unsaved job. This
        // change also reaches jobModelChangedListener, which recomputes the enabled state with the
        // larger map.
        this.jobModelChangedPropertyManager.getChangeable().change(jobModelChangedEvent);

        return newFacade;

    }

    // PROPERTIES

    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
        return this.enabledSupportedPropertyManager.getListenable();
    }

    // HELPER

    private void updateEnabledSupported() {

        final EnabledSupported enabledSupported;
        if (this.supported) {
            // Example: with maxEntries 5 and 4 jobs in the map, 4 < 5 gives ENABLED. After a fifth
            // job is added, 5 < 5 is false, giving NOT_ENABLED.
            enabledSupported = this.jobFacadeMap.size() < this.maxEntries ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
        } else {
            enabledSupported = EnabledSupported.NOT_SUPPORTED;
        }

        // Pushes the new state to everyone listening on getEnabledSupported().
        this.enabledSupportedPropertyManager.getChangeable().change(enabledSupported);

    }

    // DISPOSE

    void dispose() {

        // Listeners are removed in the reverse order of their registration in the constructor.
        this.jobModelChangedPropertyManager.getListenable().removeListener(this.jobModelChangedListener);
        this.maxEntriesListenable.removeListener(this.maxEntriesListener);
        this.supportedListenable.removeListener(this.supportedListener);

    }

}
