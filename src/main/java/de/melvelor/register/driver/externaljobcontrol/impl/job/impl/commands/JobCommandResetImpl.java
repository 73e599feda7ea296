/*
 * Sends a reset to the external job control and blocks until feedback reports that it has
 * finished. reset() does nothing when the proxy is disabled. Otherwise it builds an all-zero
 * configure structure, and a runnable run through the timeout command writes that structure with
 * command code 0, sends it through the proxy, then waits on this object's monitor until the
 * feedback listener stores a result other than NOT_DONE. Any failure inside the runnable is kept
 * in a field and rethrown as ExternalJobControlExeception once execute returns.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigureStructure;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutException;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutExecutionException;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandReset;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandResetFeedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class JobCommandResetImpl implements JobCommandReset {
    private static final byte RESET_COMMAND_CODE = 0x00;
    private final JobCommandProxyImpl jobCommandProxyImpl;
    private final JobCommandResetFeedback jobCommandResetFeedback;
    /**
     * Latest result delivered by the feedback listener; it is written and read under this object's
     * monitor.
     */
    private JobCommandResetFeedback.ResetResult resetResult;
    /**
     * Stores each new result and wakes the thread waiting in waitUntilDone.
     */
    private final Listenable.Listener<JobCommandResetFeedback.ResetResult> resetResultListener = new Listenable.Listener<JobCommandResetFeedback.ResetResult>() {
        @Override
        public void changed(JobCommandResetFeedback.ResetResult newResetResult) {
            synchronized (JobCommandResetImpl.this) {
                resetResult = newResetResult;
                JobCommandResetImpl.this.notifyAll();
            }
        }
    };
    private final ExternalJobControlTimeoutCommand timeoutCommand;
    /**
     * Carries a failure out of the runnable, which cannot throw checked exceptions, back to
     * reset().
     */
    private Throwable throwable;


    JobCommandResetImpl(JobCommandProxyImpl jobCommandProxyImpl,
            JobCommandResetFeedback jobCommandResetFeedback) {
        this.jobCommandProxyImpl = jobCommandProxyImpl;
        this.jobCommandResetFeedback = jobCommandResetFeedback;
        this.timeoutCommand = ExternalJobControlTimeoutCommandFactory.createExternalJobControlTimeoutCommand(JobCommandResetImpl.class.getSimpleName());
    }
    /**
     * Sets how long the timeout command lets a single reset run, covering both the write and the
     * wait for feedback.
     */
    void setParameter(int timeoutMs) {
        this.timeoutCommand.setTimeoutMs(timeoutMs);
    }

    /**
     * Returns a mutable list of length zeros; for example, it returns 20 zeros for each preset
     * array.
     */
    private List<Long> createDefaultList(int length) {
        return new ArrayList<Long>(Collections.nCopies(length, Long.valueOf(0)));
    }

    /**
     * Builds a name of NAME_LENGTH (16) NUL characters for the zeroed reset structure.
     */
    private String createDefaultName() {
        StringBuilder builder = new StringBuilder(JobCommandConfigureInfoWriter.NAME_LENGTH);
        for (int i = 0; i < JobCommandConfigureInfoWriter.NAME_LENGTH; ++i) {
            builder.append('\0');
        }
        return builder.toString();
    }


    private void waitUntilDone() throws ExternalJobControlExeception {
        // The listener is registered before waiting, so a result that arrives during the wait
        // triggers notifyAll.
        this.jobCommandResetFeedback.getResetResultListenable().addListener(this.resetResultListener);
        synchronized (this) {
            // Loops instead of waiting once, because a wakeup may still find the result null or
            // NOT_DONE; any other result ends the wait.
            while (this.resetResult == null ||
                   this.resetResult.equals(JobCommandResetFeedback.ResetResult.NOT_DONE)) {
                try {
                    JobCommandsImpl.LOGGER.debug("Waiting for Reset() result.");
                    this.wait();
                    JobCommandsImpl.LOGGER.debug("... reset notified");
                }
                catch (InterruptedException exception) {
                    // The exception propagates out of waitUntilDone, and the runnable's catch
                    // stores it in throwable.
                    throw new ExternalJobControlExeception(exception);
                }
            }
            JobCommandsImpl.LOGGER.debug("... reset done");
        }
        // Unregisters once a finished result has been seen.
        this.jobCommandResetFeedback.getResetResultListenable().removeListener(this.resetResultListener);
    }

    @Override
    public void reset() throws ExternalJobControlExeception {
        if (!this.jobCommandProxyImpl.isEnabled()) {
            JobCommandsImpl.LOGGER.debug(JobCommandResetImpl.class.getSimpleName() + ".reset() not enabled.");
            return;
        }

        // The reset is sent with an empty name, zero sizes and offset, and zeroed preset arrays.
        final JobCommandConfigureStructure jobCommandConfigureStructure =
                new JobCommandConfigureStructure(createDefaultName(),
                                                 0,
                                                 0,
                                                 0,
                                                 createDefaultList(JobCommandConfigureInfoWriter.PRESET_ANGLE_ARRAY_LENGTH),
                                                 createDefaultList(JobCommandConfigureInfoWriter.PRESET_POSITION_ARRAY_LENGTH));


        // Cleared so that a failure from an earlier call is not reported again.
        throwable = null;
        // Writing, sending and waiting all run inside the runnable, so the timeout covers the
        // whole round trip up to the feedback result.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JobCommandTransferObject jobCommandTransferObject = jobCommandProxyImpl.getJobCommandTransferObject();
                    JobCommandConfigureWriter.write(jobCommandTransferObject,
                                                    RESET_COMMAND_CODE,
                                                    jobCommandConfigureStructure);
                    jobCommandProxyImpl.write();
                    waitUntilDone();
                }
                catch (Throwable exception) {
                    throwable = exception;
                }
            }
        };
        try {
            // Blocks until the runnable finishes or the timeout command stops it; both of its
            // exception types are wrapped below.
            this.timeoutCommand.execute(runnable);

            // A failure caught inside the runnable surfaces here as the cause.
            if (this.throwable != null) {
                throw new ExternalJobControlExeception("Could not execute process result writer.",
                                                       this.throwable);
            }
        }
        catch (ExternalJobControlTimeoutException exception) {
            throw new ExternalJobControlExeception("Could not execute process result writer.",
                                                   exception);
        }
        catch (ExternalJobControlTimeoutExecutionException exception) {
            throw new ExternalJobControlExeception("Timeout occured.", exception);
        }
    }
}
