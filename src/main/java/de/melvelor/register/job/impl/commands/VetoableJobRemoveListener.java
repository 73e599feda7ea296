/*
 * Message sent to removal listeners: names the job and lets each one veto.
 */
package de.melvelor.register.job.impl.commands;

public interface VetoableJobRemoveListener {

    int getJobId();

    void setVeto(boolean veto);
}
