/*
 * Hands out the job commands and their feedback, accepts integer parameters by index, and is
 * connected or disconnected as a unit.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.api;

import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;

public interface JobCommandsManager
{
    JobCommands getJobCommands();

    JobCommandsFeedback getJobCommandsFeedback();

    void setParameter(int parameterIndex, int value);

    void connect();

    void disconnect();
}
