/*
 * Builds the job command feedback chain. A JobCommandsFeedbackListener reads the PLC feedback
 * variable, and two translators turn its integer into configure and reset results. A
 * JobCommandsFeedbackImpl then ties these together.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsFeedback;

public class JobCommandsFeedbackFactory {

  public static JobCommandsFeedback createJobCommandsFeedback(Listenable<PlcConnectionState> plcConnectionStateListenable,
      Listenable<Boolean> externalJobControlEnabledListenable) {

    final JobCommandsFeedbackListener jobCommandsFeedbackListener = new JobCommandsFeedbackListener(plcConnectionStateListenable,
        externalJobControlEnabledListenable);
    final JobCommandConfigureFeedbackImpl jobCommandConfigureFeedbackImpl = new JobCommandConfigureFeedbackImpl();
    final JobCommandResetFeedbackImpl jobCommandResetFeedbackImpl = new JobCommandResetFeedbackImpl();

    final JobCommandsFeedbackImpl jobCommandsFeedbackImpl = new JobCommandsFeedbackImpl(jobCommandsFeedbackListener,
        jobCommandConfigureFeedbackImpl, jobCommandResetFeedbackImpl);
    // The returned object is not connected yet. Callers must call connect() before any configure
    // or reset result is published.
    return jobCommandsFeedbackImpl;
  }
}
