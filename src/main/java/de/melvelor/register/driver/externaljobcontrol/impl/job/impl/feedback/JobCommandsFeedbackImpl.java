/*
 * Passes the single integer feedback property of JobCommandsFeedbackListener to both the configure
 * and the reset result properties. Connect starts the reader and then subscribes both translators;
 * disconnect stops the reader and unsubscribes them. Every raw value therefore reaches both
 * translators, and each maps it to its own enum. For example, 2 becomes FORMAT_NOT_CALCULATED for
 * configure and NOT_DONE for reset.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback;

import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsFeedback;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link JobCommandsFeedback}.
 */
class JobCommandsFeedbackImpl implements JobCommandsFeedback {

  /** Logger */
  final static Logger LOGGER = Logger.getLogger(JobCommandsFeedbackImpl.class);

  /**
   * The only source of raw PLC feedback values, shared by both translators.
   */
  private final JobCommandsFeedbackListener jobCommandFeedbackListener;

  private final JobCommandConfigureFeedbackImpl jobCommandConfigureFeedbackImpl;

  private final JobCommandResetFeedbackImpl jobCommandResetFeedbackImpl;

  JobCommandsFeedbackImpl(final JobCommandsFeedbackListener jobCommandFeedbackListener,
      final JobCommandConfigureFeedbackImpl jobCommandConfigureFeedbackImpl,
      final JobCommandResetFeedbackImpl jobCommandResetFeedbackImpl) {
    this.jobCommandFeedbackListener = jobCommandFeedbackListener;
    this.jobCommandConfigureFeedbackImpl = jobCommandConfigureFeedbackImpl;
    this.jobCommandResetFeedbackImpl = jobCommandResetFeedbackImpl;
  }

  /** {@inheritDoc} */
  @Override
  public void connect() {
    jobCommandFeedbackListener.connect();
    jobCommandFeedbackListener.getListenable().addListener(jobCommandConfigureFeedbackImpl.getConfigureListener());
    jobCommandFeedbackListener.getListenable().addListener(jobCommandResetFeedbackImpl.getResetListener());
  }

  /** {@inheritDoc} */
  @Override
  public void disconnect() {
    // Mirrors connect, so later PLC changes no longer reach either result property.
    jobCommandFeedbackListener.disconnect();
    jobCommandFeedbackListener.getListenable().removeListener(jobCommandConfigureFeedbackImpl.getConfigureListener());
    jobCommandFeedbackListener.getListenable().removeListener(jobCommandResetFeedbackImpl.getResetListener());
  }

  /** {@inheritDoc} */
  @Override
  public JobCommandConfigureFeedback getJobCommandConfigureFeedback() {
    // Exposed through its interface, so callers only see the result listenable and not the
    // package-private listener getter.
    return jobCommandConfigureFeedbackImpl;
  }

  /** {@inheritDoc} */
  @Override
  public JobCommandResetFeedback getJobCommandResetFeedback() {
    return jobCommandResetFeedbackImpl;
  }

}
