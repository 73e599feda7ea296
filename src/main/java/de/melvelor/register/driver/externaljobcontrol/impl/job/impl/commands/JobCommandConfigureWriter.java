/*
 * Fills the job command transfer object for a configure request. It sets the operational status,
 * writes the command code into the command-to-extern part, and copies the job info field by field
 * from the configure structure. The two parts are written by separate writers, each handed its own
 * section of the transfer object.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigureStructure;

class JobCommandConfigureWriter {
    /**
     * Operational status set by every full configure write. overwrite can replace it without
     * touching the other parts.
     */
    private static final byte OPERATIONAL_STATUS = 0;

    static void write(JobCommandTransferObject jobCommandTransferObject,
            byte commandCode,
            JobCommandConfigureStructure jobCommandConfigureStructure) {
        jobCommandTransferObject.setOperationalStatus(OPERATIONAL_STATUS);
        // The command code comes from the caller, and JobCommandConfigureImpl passes its configure
        // code here.
        JobCommandConfigureCommandWriter.write(jobCommandTransferObject.getCommandToExtern(), commandCode);
        JobCommandConfigureInfoWriter.write(jobCommandTransferObject.getJobInfo(),
                                            jobCommandConfigureStructure.getName(),
                                            jobCommandConfigureStructure.getFormatSizeYMicrometer(),
                                            jobCommandConfigureStructure.getCreaserFormatSizeYMicrometer(),
                                            jobCommandConfigureStructure.getDesignOffsetSideMicrometer(),
                                            jobCommandConfigureStructure.getPresetAngles(),
                                            jobCommandConfigureStructure.getPresetPositions());        
    }

    /**
     * Sets only the operational status; the command and job info stay as last written.
     */
    static void overwrite(JobCommandTransferObject jobCommandTransferObject, byte operationalStatus) {
        jobCommandTransferObject.setOperationalStatus(operationalStatus);
    }
}
