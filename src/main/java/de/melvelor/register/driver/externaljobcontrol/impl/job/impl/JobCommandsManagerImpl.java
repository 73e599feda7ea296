/*
 * Bundles a JobCommands object with its JobCommandsFeedback so callers can fetch either one and
 * connect or disconnect both together. Connect opens the command side before the feedback side,
 * and disconnect closes them in the reverse order.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl;

import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsFeedback;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsManager;

public class JobCommandsManagerImpl implements JobCommandsManager {
    private final JobCommands jobCommands;
    private final JobCommandsFeedback jobCommandsFeedback;

    /**
     * Package-private, so instances are created from within this package; both references are
     * stored as given.
     */
    JobCommandsManagerImpl(JobCommands jobCommands, JobCommandsFeedback jobCommandsFeedback) {
        this.jobCommands = jobCommands;
        this.jobCommandsFeedback = jobCommandsFeedback;
    }

    @Override
    public JobCommands getJobCommands() {
        return this.jobCommands;
    }

    @Override
    public JobCommandsFeedback getJobCommandsFeedback() {
        return this.jobCommandsFeedback;
    }

    @Override
    public void setParameter(int configureTimeoutMs, int resetTimeoutMs) {
        this.jobCommands.setParameter(configureTimeoutMs, resetTimeoutMs);
    }

    @Override
    public void connect() {
        this.jobCommands.connect();
        this.jobCommandsFeedback.connect();
    }

    @Override
    public void disconnect() {
        this.jobCommandsFeedback.disconnect();
        this.jobCommands.disconnect();
    }
}
