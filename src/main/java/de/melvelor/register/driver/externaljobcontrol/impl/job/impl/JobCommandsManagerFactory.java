/*
 * Assembles a JobCommandsManager by building the PLC feedback part, then the commands part that
 * depends on it, and bundling both. The caller's listenables are passed through unchanged, and
 * this factory adds no listeners itself.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsManager;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands.JobCommandsFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandsFeedbackFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;

/**
 * Wires the job command side of external job control from the shared connection-state, enable and
 * process-duration listenables.
 */
public class JobCommandsManagerFactory {
    /**
     * In ExternalJobControlImpl.start, the duration and operational-state listenables come from
     * the process manager, so that manager must exist before this call. No argument is checked for
     * null here.
     */
    public static JobCommandsManager createJobCommandsManager(
            Listenable<PlcConnectionState> plcConnectionStateListenable, Listenable<Boolean> ejcEnabledListenable, Listenable<ProcessCommandDuration> processCommandDurationListenable,
            Listenable<Byte> operationalStateListenable, ContinuousTester continuousTester)  {
        // The feedback is built first because the commands need its configure and reset feedback
        // to wait for the PLC's answers.
        JobCommandsFeedback jobCommandsFeedback = JobCommandsFeedbackFactory.createJobCommandsFeedback(plcConnectionStateListenable, ejcEnabledListenable);
        // The commands get only the configure and reset parts of the feedback, while the manager
        // below keeps the whole feedback object, so both sides share one feedback instance.
        JobCommands jobCommands = JobCommandsFactory.createJobCommands(plcConnectionStateListenable,
                                                                       ejcEnabledListenable,
                                                                       jobCommandsFeedback.getJobCommandConfigureFeedback(),
                                                                       jobCommandsFeedback.getJobCommandResetFeedback(),
                                                                       processCommandDurationListenable,
                                                                       operationalStateListenable,
                                                                       continuousTester);
        // ExternalJobControlImpl later calls setParameter, connect, disconnect and getJobCommands
        // on this manager, so every job command call goes through it.
        return new JobCommandsManagerImpl(jobCommands, jobCommandsFeedback);
    }
}
