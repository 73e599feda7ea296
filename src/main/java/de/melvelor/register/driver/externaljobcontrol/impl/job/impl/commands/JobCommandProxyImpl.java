/*
 * Wraps one PLC job-command variable. Overriding setWriteService ties the transfer object's
 * lifetime to the write service: it is created when a service arrives and cleared when it goes.
 * Callers fill the object from getJobCommandTransferObject and then call write, which fails while
 * no service is set.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyWriter;

/**
 * Holds the PLC write variable for job commands. It exists only while the base class supplies a
 * write service.
 */
class JobCommandProxyImpl extends CommonProxyWriter {
    private static final String EXTERNAL_JOB_COMMAND_VAR_NAME = ".COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT";
    private JobCommandTransferObject jobCommandTransferObject;
    private WriteService writeService;

    JobCommandProxyImpl(
            Listenable<PlcConnectionState> plcConnectionStateListenable,
            Listenable<Boolean> ejcEnabledListenable) {
        super(plcConnectionStateListenable, ejcEnabledListenable);
    }

    /**
     * Enabled means a write service is currently present.
     */
    boolean isEnabled() {
        return this.writeService != null;
    }

    /**
     * Returns null whenever no write service is set, so callers should check isEnabled first.
     */
    JobCommandTransferObject getJobCommandTransferObject() {
        return this.jobCommandTransferObject;
    }

    void connect() {
        super.connectCommonWriter();
    }

    void disconnect() {
        super.disconnectCommonWriter();
    }

    @Override
    protected void setWriteService(WriteService newWriteService) {
        // Each non-null service gets a fresh transfer object, so a reference fetched earlier
        // through the getter is no longer the one that write sends.
        this.writeService = newWriteService;
        if ( this.writeService != null) {
            this.jobCommandTransferObject =
                    this.writeService.newWriteVariable(JobCommandTransferObject.class, EXTERNAL_JOB_COMMAND_VAR_NAME);
        }
        else {
            // Clearing the object here keeps the getter and isEnabled consistent when the service
            // goes away.
            this.jobCommandTransferObject = null;
        }
    }

    /**
     * Sends the current transfer object with an acknowledged write. Connectivity failures are
     * wrapped in ExternalJobControlExeception.
     */
    void write() throws ExternalJobControlExeception {
        // This check prevents dereferencing a null write service below.
        if (!this.isEnabled()) {
            throw new ExternalJobControlExeception("Command is not enabled.");
        }

        try {
            this.writeService.doAcknowledgedWrite(this.jobCommandTransferObject);
        }
        catch (ConnectivityException connectivityException) {
            throw new ExternalJobControlExeception(connectivityException);
        }
    }
}
