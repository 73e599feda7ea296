/*
 * Persists the last machine state and the last production job whenever the machine state processor
 * or the production state source reports a change. Callers must call setParameter, then start,
 * which attaches both listeners and a plug-in lifecycle listener, and finally shutdown to detach
 * the state listeners. Two shared flags mute both listeners: starting stays true until the plug-in
 * manager reports afterStart, and shutdowning turns true on beforeShutdown. Changes during plug-in
 * start-up or shutdown are therefore never written to the settings.
 */
package de.melvelor.register.application;

import de.melvelor.loosecoupling.plugin.PlugInLifecycleListener;
import de.melvelor.loosecoupling.plugin.PlugInLifecycleListenerAdapter;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys.JobRepositorySource;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate.ApplicationMachineState;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate.JobSource;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateEnded;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;
import de.melvelor.register.production.ProductionManager.ProductionStateUnknown;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Saves application state on changed notifies if running.<br>
 * <br>
 * After creating {@link #setParameter(ApplicationPersistencyManager, MachineStateProcessor, Listenable)}
 * need to be called. After {@link #start()} listener which stores the application
 * state is added.
 */
class ApplicationStateImpl
{
    private ApplicationSettingsDelegate applicationSettingsDelegate;

    private MachineStateProcessor machineStateProcessor;

    private Listenable<ProductionState> productionStateListenable;

    /**
     * Starts true and is cleared only by afterStart; shutdowning starts false, is set by
     * beforeShutdown and never reset, so after shutdown begins nothing is persisted again.
     */
    private final AtomicBoolean starting;
    private final AtomicBoolean shutdowning;

    ApplicationStateImpl()
    {
        starting = new AtomicBoolean(true);
        shutdowning = new AtomicBoolean(false);
    }

    /**
     * Drives both flags even though its name mentions only shutdown; it is registered with the
     * PlugInManager singleton in start.
     */
    private final PlugInLifecycleListener shutdownListener = new PlugInLifecycleListenerAdapter()
    {
        @Override
        public void afterStart()
        {
            starting.set(false);
        }

        @Override
        public void beforeShutdown()
        {
            shutdowning.set(true);
        }
    };

    /**
     * Checks the state classes in a fixed order; any other class, and null because instanceof is
     * false for null, maps to UNKNOWN.
     */
    private ApplicationMachineState convertFromMachineState(MachineState machineState)
    {
        final ApplicationMachineState persistenceMachineState;
        if (machineState instanceof NotConfigured)
        {
            persistenceMachineState = ApplicationMachineState.NOT_CONFIGURED;
        }
        else if (machineState instanceof Configured)
        {
            persistenceMachineState = ApplicationMachineState.CONFIGURED;
        }
        else if (machineState instanceof Controlling)
        {
            persistenceMachineState = ApplicationMachineState.CONTROLLING;
        }
        else if (machineState instanceof Finished)
        {
            persistenceMachineState = ApplicationMachineState.FINISHED;
        }
        else
        {
            persistenceMachineState = ApplicationMachineState.UNKNOWN;
        }

        return persistenceMachineState;
    }

    /**
     * Only the two listed sources map; any other source throws IllegalArgumentException, and a
     * null source throws NullPointerException from the equals call.
     */
    private JobSource convertFromRepositorySource(JobRepositorySource jobRepositorySource)
    {
        final JobSource jobSource;
        if (jobRepositorySource.equals(JobRepositorySource.JOB_LIST))
        {
            jobSource = JobSource.JOB_LIST;
        }
        else if (jobRepositorySource.equals(JobRepositorySource.JOB_MEMORY))
        {
            jobSource = JobSource.JOB_MEMORY;
        }
        else
        {
            throw new IllegalArgumentException("JobRepositorySource " + jobRepositorySource + " unknown.");
        }

        return jobSource;
    }

    private final Listener<ProductionState> productionStateListener = new Listener<ProductionState>()
    {
        @Override
        public void changed(ProductionState productionState)
        {
            // Muted events are dropped, not queued, so a change during start-up is not written
            // later either.
            if (starting.get() || shutdowning.get())
            {
                return;
            }

            // Leaves the stored last job untouched.
            if (productionState instanceof ProductionStateUnknown)
            {
                // do nothing
            }
            else if (productionState instanceof ProductionStateStarted)
            {
                ProductionStateStarted productionStateStart = (ProductionStateStarted) productionState;
                // When isJobUpdate is true nothing is stored, so an update to a running production
                // keeps the job id and source written when it started.
                if (!productionStateStart.isJobUpdate())
                {
                    JobFacade jobFacade = productionStateStart.getProductionJob();
                    JobSource jobSource = convertFromRepositorySource(jobFacade.getJobRepositorySource());
                    // If the source cannot be converted, the exception leaves the listener before
                    // anything is stored, so the previous job stays persisted.
                    applicationSettingsDelegate.setLastProductionJob(jobFacade.getJob().getId(), jobSource);
                }
            }
            else if (productionState instanceof ProductionStateEnded)
            {
                // Clears both the job id and its source, so no last job remains recorded after a
                // production ends.
                applicationSettingsDelegate.setLastProductionJob(null, null);
            }
        }
    };

    private final MachineStateListener machineStateListener = new MachineStateListener()
    {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState machineState)
        {
            if (starting.get() || shutdowning.get())
            {
                return;
            }

            // Only the new state is persisted; the old state is ignored, and a state class not
            // listed in the converter is stored as UNKNOWN.
            ApplicationMachineState persistenceMachineState = convertFromMachineState(machineState);
            applicationSettingsDelegate.setLastApplicationMachineState(persistenceMachineState);
        }
    };

    /**
     * Set temporary parameter.
     * 
     * @param applicationPersistencyManager manages application settings
     * @param newMachineStateProcessor for listening machine state changes
     * @param newProductionStateListenable for listening to production state
     *            changes
     */
    void setParameter(ApplicationPersistencyManager applicationPersistencyManager,
            MachineStateProcessor newMachineStateProcessor,
            Listenable<ProductionState> newProductionStateListenable)
    {
        // Only the settings delegate is kept; the persistency manager itself is not retained.
        this.applicationSettingsDelegate = applicationPersistencyManager.getApplicationSettingsDelegate();
        this.machineStateProcessor = newMachineStateProcessor;
        this.productionStateListenable = newProductionStateListenable;
    }

    /**
     * Start listen on machine and production state changes.
     */
    void start()
    {
        // Listeners may fire as soon as they are added, but they stay muted until afterStart
        // clears starting.
        machineStateProcessor.addListener(machineStateListener);
        productionStateListenable.addListener(productionStateListener);

        PlugInManager.getInstance().addShutdownListener(shutdownListener);
    }

    void shutdown()
    {
        // Uses the same listener instances that start added, so removal matches them exactly.
        machineStateProcessor.removeListener(machineStateListener);
        productionStateListenable.removeListener(productionStateListener);
    }
}
