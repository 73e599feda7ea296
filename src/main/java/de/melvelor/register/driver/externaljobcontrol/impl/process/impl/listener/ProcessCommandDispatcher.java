/*
 * Runs process commands from the PLC one at a time on a dedicated worker thread and writes each
 * result back. A listener accepts a command only when an atomic flag shows that no other command
 * is in progress. It then hands the command to a single-thread executor, where perform() maps the
 * command to a result and calls the ProcessCommandsListener for the job related commands. Duration
 * events mark START before a command is handled and END after every run, including failed ones.
 * Unless the continuous tester is running, setProcessCommandParameter must supply the listener and
 * the result writer before any command arrives.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandToRegistar;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class ProcessCommandDispatcher {

    private static final Logger logger = Logger.getLogger(ProcessCommandDispatcher.class.getName());

    private final ContinuousTester continuousTester;

    /**
     * True while a command is being handled; it is set in changed() and cleared on each exit path
     * of perform(), including the early error branch and the catch block.
     */
    private final AtomicBoolean atomicLock = new AtomicBoolean(false);
    private ProcessCommandsListener processCommandsListener;
    private ProcessResultWriter processCommandFeedbackWriter;
    private final DefaultPropertyManager<ProcessCommandDuration> durationPropertyManager;

    ThreadFactory threadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, "ExternalJobControl-ProcessMediator");
        }
    };
    /**
     * A single thread, named by threadFactory, runs every perform() call, so the listener callback
     * returns without waiting for the command to finish.
     */
    private final ExecutorService threadExecutor = Executors.newSingleThreadExecutor(threadFactory);

    ProcessCommandDispatcher(final ContinuousTester continuousTester) {
        this.continuousTester = continuousTester;

        durationPropertyManager = new DefaultPropertyManager<ProcessCommandDuration>(ProcessCommandDispatcher.class.getSimpleName() + "-DurationProperty");
    }

    Listenable<ProcessCommandDuration> getProcessCommandDurationListenable() {
        return durationPropertyManager.getListenable();
    }

    private final Listenable.Listener<ProcessCommand> processCommandListener = new Listenable.Listener<ProcessCommand>() {

        public void changed(final ProcessCommand processCommand) {
            // compareAndSet checks and claims the flag in one step: if two commands arrive
            // together, only one switches it to true, and the other is logged and dropped, not
            // queued.
            if (atomicLock.compareAndSet(false, true)) {
                Runnable r = new Runnable() {

                    public void run() {
                        perform(processCommand);
                    }

                };

                threadExecutor.execute(r);
            } else {
                logger.error("Illegal state during ExternalJobControl processing. ProcessCommand "
                        + processCommand.getProcessCommandToRegistar().getCommand() + " send during process command processings.");
            }

        }

    };

    Listenable.Listener<ProcessCommand> getProcessCommandListener() {
        return processCommandListener;
    }

    void setProcessCommandParameter(ProcessCommandsListener processCommandsListener, ProcessResultWriter processCommandFeedbackWriter) {
        this.processCommandsListener = processCommandsListener;
        this.processCommandFeedbackWriter = processCommandFeedbackWriter;
    }

    /**
     * Publishes a new duration value on each call; the command is null for the END event of a run
     * that was rejected before the command was read.
     */
    private void propagateProcessCommandDuration(ProcessCommandToRegistar.Command command, ProcessCommandDuration.DurationPoint durationPoint) {
        ProcessCommandDuration processCommandDuration = new ProcessCommandDuration(command, durationPoint);

        durationPropertyManager.getChangeable().change(processCommandDuration);
    }

    private SaveJobParameter createSaveJobParameter(ProcessCommand processCommand) {
        // The job name comes from the parameter read as a short, and the angle and position lists
        // come from the command's info.
        JobNameParameterImpl jobNameParameter = new JobNameParameterImpl(processCommand.getProcessCommandToRegistar().getProcessCommandParameter().getAsShort());

        ProcessInfosImpl processInfosImpl = new ProcessInfosImpl(processCommand.getProcessCommandInfo().getAngleList(), processCommand.getProcessCommandInfo()
                .getPositionList());

        return new SaveJobParameterImpl(jobNameParameter.getJobName(), processInfosImpl);
    }

    private void perform(final ProcessCommand processCommand) {
        ProcessCommandToRegistar command_ = null;
        try {
            // Without a running tester a ProcessCommandsListener is required; if it is missing,
            // the command is rejected with only a log entry and no result is written, although END
            // is still published from finally.
            if (!continuousTester.isRunning() && processCommandsListener == null) {
                atomicLock.set(false);
                logger.error("Illegal state during ExternalJobControl processing.");
            } else {
                command_ = processCommand.getProcessCommandToRegistar();

                // START is sent before the switch, so listeners see it even when a handler throws;
                // END follows in finally.
                propagateProcessCommandDuration(command_.getCommand(), ProcessCommandDuration.DurationPoint.START);

                ProcessCommandsListener.ProcessCommandResult processCommandResult_;

                switch (command_.getCommand()) {
                // RESET and IDLE need no listener call; the result simply echoes the command.
                case RESET:
                    logger.debug("start to reset");
                    processCommandResult_ = ProcessCommandsListener.ProcessCommandResult.RESET;
                    break;
                case IDLE:
                    logger.debug("start to idle");
                    processCommandResult_ = ProcessCommandsListener.ProcessCommandResult.IDLE;
                    break;
                // Job related commands delegate to the ProcessCommandsListener and use its
                // returned result. PRODUCE_JOB and DELETE_JOB first turn the short parameter into
                // a job name, while the update commands pass a parameter object built from the
                // same short.
                case PRODUCE_JOB:
                    logger.debug("start to produce job:" + command_.getProcessCommandParameter().getAsGenuineString());
                    JobNameParameterImpl produceJobNameParameter = new JobNameParameterImpl(processCommand.getProcessCommandToRegistar().getProcessCommandParameter()
                            .getAsShort());
                    processCommandResult_ = processCommandsListener.produceJob(produceJobNameParameter.getJobName());
                    break;
                case SAVE_JOB:
                    logger.debug("start to save job:" + command_.getProcessCommandParameter().getAsGenuineString());
                    processCommandResult_ = processCommandsListener.saveJob(createSaveJobParameter(processCommand));
                    break;
                case UPDATE_JOB:
                    logger.debug("start to update jobdata for produced job:" + command_.getProcessCommandParameter().getAsGenuineString());
                    UpdateJobParameterImpl updateJobParameter = new UpdateJobParameterImpl(command_.getProcessCommandParameter().getAsShort());
                    processCommandResult_ = processCommandsListener.updateJob(updateJobParameter);
                    break;
                case UPDATE_FORMAT:
                    logger.debug("start to update format for produced job:" + command_.getProcessCommandParameter().getAsGenuineString());
                    UpdateFormatParameterImpl updateFormatParameter = new UpdateFormatParameterImpl(command_.getProcessCommandParameter().getAsShort());
                    processCommandResult_ = processCommandsListener.updateFormat(updateFormatParameter);
                    break;
                case DELETE_JOB:
                    logger.debug("start to delete job:" + command_.getProcessCommandParameter().getAsGenuineString());
                    JobNameParameterImpl deleteJobNameParameter = new JobNameParameterImpl(processCommand.getProcessCommandToRegistar().getProcessCommandParameter()
                            .getAsShort());
                    processCommandResult_ = processCommandsListener.deleteJob(deleteJobNameParameter.getJobName());
                    break;
                default:
                    // Any other command value yields INTERNAL_ERROR, which is written back like a
                    // normal result.
                    processCommandResult_ = ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR;
                    logger.debug("Unknown command:" + command_.getCommand());
                    break;
                }

                logger.debug("result:" + processCommandResult_);

                // The flag is cleared before the result is written, so a command that arrives
                // while the write is still in progress is already accepted.
                atomicLock.set(false);

                processCommandFeedbackWriter.writeProcessResult(processCommandResult_);
            }
        } catch (Throwable throwable) {
            atomicLock.set(false);

            logger.error("Unexpected error.", throwable);
            try {
                if (!continuousTester.isRunning())
                    processCommandFeedbackWriter.writeProcessResult(ProcessCommandsListener.ProcessCommandResult.INTERNAL_ERROR);
            } catch (ExternalJobControlExeception e1) {
                /* In case the write operation failed this is only a secondary failure. */
            }
        } finally {
            // Runs on every path, so each run ends with one END event; e.g. a SAVE_JOB run emits
            // START(SAVE_JOB) then END(SAVE_JOB), while an early rejection emits only END(null).
            propagateProcessCommandDuration(command_ != null ? command_.getCommand() : null, ProcessCommandDuration.DurationPoint.END);
        }

    }

}
