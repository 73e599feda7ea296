/*
 * Groups the reset and configure feedback objects behind one accessor, together with connect and
 * disconnect calls for the whole set.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.api;

import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandConfigureFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.feedback.JobCommandResetFeedback;

public interface JobCommandsFeedback
{
    JobCommandResetFeedback getJobCommandResetFeedback();

    JobCommandConfigureFeedback getJobCommandConfigureFeedback();

    void connect();

    void disconnect();
}
