/*
 * Setters for the command part of an outgoing job command: a command code and reserve parameters.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

public interface JobCommandCommandTransferObject {
    void setCommandCode(short commandCode);
    void setReserveParameter(short[] reserveParameter);
}
