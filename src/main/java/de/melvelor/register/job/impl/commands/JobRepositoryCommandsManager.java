/*
 * Gives outside callers the single bundled command object under either its public or its internal
 * interface, with both getters returning the same instance, and forwards dispose to it. The
 * constructor is package-private, so only code in this package creates one.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.commands.JobRepositoryCommands;

public class JobRepositoryCommandsManager {

    private final JobRepositoryCommandsImpl jobRepositoryCommandsImpl;

    JobRepositoryCommandsManager(JobRepositoryCommandsImpl jobRepositoryCommandsImpl) {
        super();

        this.jobRepositoryCommandsImpl = jobRepositoryCommandsImpl;
    }

    public JobRepositoryCommands getJobRepositoryCommands() {
        return jobRepositoryCommandsImpl;
    }

    public JobRepositoryInternalCommands getJobRepositoryInternalCommands() {
        return jobRepositoryCommandsImpl;
    }

    public void dispose() {
        jobRepositoryCommandsImpl.dispose();
    }
}
