/*
 * Copies one command code into the command transfer object, passing the byte through without any
 * check or mapping.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

/**
 * Fills the command part of the job command transfer object: configure passes 0x01 and reset 0x00.
 */
class JobCommandConfigureCommandWriter {

    static void write(JobCommandCommandTransferObject jobCommandCommandTransferObject, byte commandCode) {
        jobCommandCommandTransferObject.setCommandCode(commandCode);
    }
}
