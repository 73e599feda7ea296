package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.dataexchange.JobHelper;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.impl.JobFacadeBuilder;
import de.melvelor.register.job.impl.JobNameCreator;
import de.melvelor.register.persistence.generated.Job;

import org.apache.log4j.Logger;

/**
 * Job clone an existing Job via a copy command.
 */
class CopyJobCommandImpl implements CopyJobCommand {
    
    /**
     * The logger for this class.
     */
    private static final Logger logger = Logger.getLogger(CopyJobCommandImpl.class);
    
    /**
     * The property manager for the property "Enabled / Supported".
     */
    private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager;
    
    /**
     * The job repository source. This is the source from which the jobs where cloned from.
     */
    private final JobRepositorys.JobRepositorySource jobRepositorySource;
    
    /**
     * The job facade builder.
     */
    private final JobFacadeBuilder jobFacadeBuilder;
    
    /**
     * The creator to create a job name.
     */
    private final JobNameCreator jobNameCreator;
    
    /**
     * The command to ask for the next numeric id of a job.
     */
    private final GetNextIdJobCommand getNextIdCommand;
    
    /**
     * The current support status.
     */
    private boolean supported = false;
    
    /**
     * The supported listenable.
     */
    private final Listenable<Boolean> supportedListenable;
    
    /**
     * The supported listener.
     */
    private Listenable.Listener<Boolean> supportedListener = new Listenable.Listener<Boolean>() {
        // Only the supported flag drives the state. This command never reports NOT_ENABLED.
        @Override
        public void changed(Boolean newSupported) {
            supported = newSupported;
            updateEnabledSupported();
        }
    };
    
    /**
     * Creates a new instance.
     * @param jobRepositorySource
     *            the job repository source. This is the source from which the jobs where cloned from.
     * @param supportedListenable
     *            the supported listenable.
     * @param jobFacadeBuilder
     *            the job facade builder.
     * @param jobNameCreator
     *            the creator to create a job name.
     * @param getNextIdCommand
     *            the command to ask for the next numeric id of a job.
     */
    CopyJobCommandImpl(JobRepositorys.JobRepositorySource jobRepositorySource, Listenable<Boolean> supportedListenable,
                       JobFacadeBuilder jobFacadeBuilder, JobNameCreator jobNameCreator,
                       GetNextIdJobCommand getNextIdCommand) {
        this.enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(
                                                                                           CopyJobCommandImpl.class
                                                                                                   .getSimpleName());
        
        this.jobRepositorySource = jobRepositorySource;
        this.supportedListenable = supportedListenable;
        this.jobFacadeBuilder = jobFacadeBuilder;
        this.jobNameCreator = jobNameCreator;
        this.getNextIdCommand = getNextIdCommand;
        
        /*
         * Register me to the supported Listenable.
         */
        this.supportedListenable.addListener(supportedListener);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JobFacade copyJob(JobFacade jobFacade) throws JobException {
        /*
         * Validate received job's repository.
         */
        if (!jobFacade.getJobRepositorySource().equals(jobRepositorySource)) {
            // The source is checked before the enabled state, so a wrong-source job reports this
            // error even when copying is disabled.
            String message = "Bad job repository, requested: " + jobRepositorySource + ", current: "
                    + jobFacade.getJobRepositorySource() + ".";
            
            logger.error(message);
            
            throw new JobException(message);
        }
        
        /*
         * Check if the job copy job is enabled.
         */
        if (!getEnabledSupported().readAdmitNullValue().equals(EnabledSupported.ENABLED)) {
            // Reached only when the supported flag is false or has not been notified yet.
            String message = CopyJobCommandImpl.class.getSimpleName() + " is not enabled.";
            
            logger.error(message);
            
            throw new JobException(message);
        }
        
        /*
         * Clone the job.
         */
        Job copiedJob = JobHelper.cloneJob(jobFacade.getJob());
        
        /*
         * Create a new job name based on the name of the original job.
         */
        String jobName = jobNameCreator.createJobName(copiedJob.getName() + " ");
        
        // The creator receives the original name with a trailing space as its base, for example
        // "Job A " for a job named "Job A".
        copiedJob.setName(jobName);
        // Every successful copy takes a new id from the next-id command and never reuses the
        // source job's id.
        copiedJob.setId(getNextIdCommand.getNextId());
        
        /*
         * Build a new job facade.
         */
        JobFacade newJobFacade = jobFacadeBuilder.buildJobFacade(copiedJob);
        
        // The copy is only built, not inserted. The caller must add it to the repository.
        return newJobFacade;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Listenable<EnabledSupported> getEnabledSupported() {
        return enabledSupportedPropertyManager.getListenable();
    }
    
    /**
     * Evaluates if job copying is enabled and supported.
     */
    private void updateEnabledSupported() {
        // Produces only ENABLED or NOT_SUPPORTED.
        enabledSupportedPropertyManager.getChangeable().change(supported ? EnabledSupported.ENABLED
                                                                        : EnabledSupported.NOT_SUPPORTED);
    }
    
    /**
     * Dispose this object.
     */
    void dispose() {
        // Deregisters the only listener. After this the enabled state no longer follows the
        // supported flag.
        this.supportedListenable.removeListener(supportedListener);
    }
}
