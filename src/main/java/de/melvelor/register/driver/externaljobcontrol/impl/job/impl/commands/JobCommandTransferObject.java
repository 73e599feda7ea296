/*
 * Outgoing job command: an operational status plus access to its command part and its job-info
 * part.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

public interface JobCommandTransferObject {
    void setOperationalStatus(byte operationalStatus);
    JobCommandCommandTransferObject getCommandToExtern();
    JobCommandJobInfoTransferObject getJobInfo();
}
