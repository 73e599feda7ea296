/*
 * Assembles the job command side of external job control from shared collaborators: one proxy, fed
 * by the PLC connection state and the enabled flag, is handed to the reset, configure and
 * operational state writer parts and to the facade that is returned. Nothing is connected here;
 * the proxy and the listeners become active only when connect() is called on the returned object.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandConfigureFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandResetFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;

public class JobCommandsFactory {

  public static JobCommands createJobCommands(
      final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable, final JobCommandConfigureFeedback jobCommandConfigureFeedback,
      final JobCommandResetFeedback jobCommandResetFeedback, final Listenable<ProcessCommandDuration> processCommandDurationListenable,
      final Listenable<Byte> operationalStateListenable, final ContinuousTester continuousTester) {

    // This single proxy instance is passed to every part built below, so they all work through the
    // same proxy.
    final JobCommandProxyImpl jobCommandProxy = new JobCommandProxyImpl(plcConnectionStateListenable, ejcEnabledListenable);
    final JobCommandResetImpl jobCommandResetImpl = new JobCommandResetImpl(jobCommandProxy, jobCommandResetFeedback);
    // Configure takes the reset part as well as the proxy, so reset has to be built first.
    final JobCommandConfigureImpl jobCommandConfigureImpl = new JobCommandConfigureImpl(jobCommandProxy,
        jobCommandConfigureFeedback, jobCommandResetImpl, continuousTester);
    final OperationalStateWriter operationalStateWriter = new OperationalStateWriter(jobCommandProxy);
    final JobCommandsImpl jobCommands = new JobCommandsImpl(jobCommandProxy, jobCommandConfigureImpl, jobCommandResetImpl,
        processCommandDurationListenable, operationalStateWriter, operationalStateListenable);
    return jobCommands;
  }

}
