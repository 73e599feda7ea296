/*
 * Carries out the external Configure job command. It writes the command code and job data into the
 * shared job command transfer object, sends it, and waits for the PLC feedback to report a
 * configure result, all inside a timeout command. configureResultListener stores each result and
 * wakes the waiting thread through this object's monitor. durationListener tracks process command
 * durations, so configure can skip the write while an UPDATE_JOB command is starting. The job
 * command is reset after every attempt, and the feedback result is then mapped to the public
 * result enum.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigure;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigureStructure;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutException;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutExecutionException;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandReset;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandConfigureFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandToRegistar;

class JobCommandConfigureImpl implements JobCommandConfigure {
    /**
     * Command code written into the command-to-extern part of the transfer object for Configure.
     */
    private static final byte CONFIGURE_COMMAND_CODE = 0x01; 
    private final JobCommandProxyImpl jobCommandProxyImpl;
    private final JobCommandConfigureFeedback jobCommandConfigureFeedback;
    private final JobCommandReset jobCommandReset;
    private final ContinuousTester continuousTester;
    /**
     * Latest feedback result. configure clears it before each run, so a value seen here comes from
     * feedback after that point. It is read and written under this object's monitor.
     */
    private JobCommandConfigureFeedback.ConfigureResult configureResult;
    private final Listenable.Listener<JobCommandConfigureFeedback.ConfigureResult> configureResultListener = new Listenable.Listener<JobCommandConfigureFeedback.ConfigureResult>() {
        @Override
        public void changed(JobCommandConfigureFeedback.ConfigureResult newConfigureResult) {
            synchronized (JobCommandConfigureImpl.this) {
                JobCommandsImpl.LOGGER.debug("ConfigureResult changed to:" + newConfigureResult);
                configureResult = newConfigureResult;
                // Wakes waitUntilDone so it checks the new result.
                JobCommandConfigureImpl.this.notifyAll();
            }
        }
    };
    /**
     * Latest process command duration, checked by configure before it writes anything.
     */
    private ProcessCommandDuration processCommandDuration;
    private final Listenable.Listener<ProcessCommandDuration> durationListener = new Listenable.Listener<ProcessCommandDuration>() {
        @Override
        public void changed(ProcessCommandDuration newProcessCommandDuration) {
            synchronized (JobCommandConfigureImpl.this) {
                JobCommandsImpl.LOGGER.debug(newProcessCommandDuration);
                processCommandDuration = newProcessCommandDuration;
            }
        }
    };
    private final ExternalJobControlTimeoutCommand timeoutCommand;
    /**
     * Failure caught inside the runnable and carried back to configure. It is cleared before each
     * run.
     */
    private Throwable throwable;


    JobCommandConfigureImpl(JobCommandProxyImpl jobCommandProxyImpl, JobCommandConfigureFeedback jobCommandConfigureFeedback, JobCommandReset jobCommandReset,
            ContinuousTester continuousTester) {
        this.jobCommandProxyImpl = jobCommandProxyImpl;
        this.jobCommandConfigureFeedback = jobCommandConfigureFeedback;
        this.jobCommandReset = jobCommandReset;
        this.continuousTester = continuousTester;
        this.timeoutCommand = ExternalJobControlTimeoutCommandFactory.createExternalJobControlTimeoutCommand(JobCommandConfigureImpl.class.getSimpleName());
    }
    
    /**
     * Time the timeout command allows one configure run to take.
     */
    void setParameter(int timeoutMs) {
        this.timeoutCommand.setTimeoutMs(timeoutMs);
    }
    
    /**
     * Exposes the duration listener so it can be registered on a ProcessCommandDuration
     * listenable.
     */
    Listenable.Listener<ProcessCommandDuration> getProcessCommandDurationListener() {
        return this.durationListener;
    }

    private void waitUntilDone() throws ExternalJobControlExeception {
        synchronized (this) {
            try {
                // Keeps waiting while there is no result or the result is DONE. For example, for
                // feedback null, DONE, SUCCESS the loop ends only after SUCCESS.
                while (this.configureResult == null ||
                       this.configureResult.equals(JobCommandConfigureFeedback.ConfigureResult.DONE)) {
                    JobCommandsImpl.LOGGER.debug("Waiting for Configure() result.");
                    this.wait();
                    JobCommandsImpl.LOGGER.debug("Configure notified");
                }
            }
            catch (InterruptedException exception) {
                // An interrupted wait becomes ExternalJobControlExeception, which the runnable
                // stores in throwable.
                throw new ExternalJobControlExeception(exception);
            }
        }
    }

    private JobCommandConfigure.JobCommandConfigureResult transformResult(JobCommandConfigureFeedback.ConfigureResult transformConfigureResult) throws ExternalJobControlExeception {
        JobCommandConfigure.JobCommandConfigureResult result;
        // Feedback values without a public counterpart, DONE among them, fall to the default
        // branch and throw.
        switch (transformConfigureResult) {
            case SUCCESS:
                result = JobCommandConfigure.JobCommandConfigureResult.SUCCESS;
                break;
            case FORMAT_LOCKED:
                result = JobCommandConfigure.JobCommandConfigureResult.FORMAT_LOCKED;
                break;
            case FORMAT_NOT_ALLOWED:
                result = JobCommandConfigure.JobCommandConfigureResult.FORMAT_NOT_ALLOWED;
                break;
            case FORMAT_NOT_CALCULATED:
                result = JobCommandConfigure.JobCommandConfigureResult.FORMAT_NOT_CALCULATED;
                break;
            default:
                String message = "Unkown value of ConfigureResult." + transformConfigureResult;
                JobCommandsImpl.LOGGER.error(message);
                throw new ExternalJobControlExeception(message);
        }
        return result;
    }

    @Override
    public JobCommandConfigureResult configure(final JobCommandConfigureStructure jobCommandConfigureStructure) throws ExternalJobControlExeception {

        // A disabled proxy reports SUCCESS without writing anything.
        if (!this.jobCommandProxyImpl.isEnabled()) {
            JobCommandsImpl.LOGGER.debug(JobCommandConfigureImpl.class.getSimpleName() + ".configure(...) not enabled.");
            return JobCommandConfigureResult.SUCCESS;
        }

        // While the continuous tester runs, nothing is written and SUCCESS is reported.
        if (this.continuousTester.isRunning()) {
            JobCommandsImpl.LOGGER.debug(JobCommandConfigureImpl.class.getSimpleName() + ".configure(...) continuous test running.");
            return JobCommandConfigureResult.SUCCESS;
        }

        // While an UPDATE_JOB process command is starting, configure is skipped.
        synchronized (this) {
            // Read under the monitor because durationListener replaces this field from another
            // thread. Only the combination of UPDATE_JOB and START skips the write.
            if (this.processCommandDuration != null &&
                this.processCommandDuration.getCommand().equals(ProcessCommandToRegistar.Command.UPDATE_JOB) &&
                this.processCommandDuration.getDurationPoint().equals(ProcessCommandDuration.DurationPoint.START)) {
                JobCommandsImpl.LOGGER.debug(JobCommandConfigureImpl.class.getSimpleName() + ".configure(...) not expected.");
                return JobCommandConfigureResult.SUCCESS;
            }
        }

        throwable = null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JobCommandTransferObject jobCommandTransferObject = jobCommandProxyImpl.getJobCommandTransferObject();
                    JobCommandConfigureWriter.write(jobCommandTransferObject,
                                                    CONFIGURE_COMMAND_CODE,
                                                    jobCommandConfigureStructure);
                    // The listener is added before write so a result reported right after the
                    // write is not missed. The finally block removes it on every outcome.
                    jobCommandConfigureFeedback.getConfigureResultListenable().addListener(configureResultListener);
                    jobCommandProxyImpl.write();
                    waitUntilDone();
                    JobCommandsImpl.LOGGER.debug("Configure done:" + configureResult);
                }
                catch (Throwable exception) {
                    throwable = exception;
                }
                finally {
                    jobCommandConfigureFeedback.getConfigureResultListenable().removeListener(configureResultListener);
                }
            }
        };
        try {
            // Clearing the result before the run means an earlier configure's result cannot
            // satisfy waitUntilDone.
            configureResult = null;
            // Runs the write-and-wait steps under the configured timeout. The two timeout
            // exception types are rewrapped below as ExternalJobControlExeception.
            this.timeoutCommand.execute(runnable);
            // A failure inside the runnable, such as an interrupted wait, is rethrown here
            // wrapped.
            if (throwable != null) {
                throw new ExternalJobControlExeception("Could not execute loading state command.", throwable);
            }
        }
        catch (ExternalJobControlTimeoutException exception) {
            throw new ExternalJobControlExeception("Could not execute loading state command.", exception);
        }
        catch (ExternalJobControlTimeoutExecutionException exception) {
            throw new ExternalJobControlExeception("Timeout occured.", exception);
        }
        finally {
            // reset is called after every attempt, whether it succeeded, failed or timed out.
            this.jobCommandReset.reset();
        }
        // Mapping happens after the reset, so a result without a public counterpart throws only
        // after the job command has been reset.
        return transformResult(configureResult);
    }
}
