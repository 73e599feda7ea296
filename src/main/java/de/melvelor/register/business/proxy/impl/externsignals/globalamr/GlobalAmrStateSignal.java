/*
 * Writes the global AMR state as one boolean variable through a write service and holds the flag
 * that says whether this output is supported. The flag stays false until setConfiguration sets it,
 * and Controller checks it before calling writeGlobalAmrState.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

import org.apache.log4j.Logger;

/**
 * Writes the status information to extern devices.
 */
public class GlobalAmrStateSignal {

    private static final Logger logger = Logger.getLogger(GlobalAmrStateSignal.class);
    private static final String OUT_AMR_STATUS_VAR_NAME = ".OUT_AMR_STATUS";

    private boolean globalAmrExternSupported;

    private WriteService writeService;

    public void writeGlobalAmrState(boolean amrState) throws ExternalSignalsException {
        // A fresh write variable is created on every call, so setWriteService with a non-null
        // service must be called first.
        final WriteableBool outAmrStatus = writeService.newWriteVariable(WriteableBool.class, OUT_AMR_STATUS_VAR_NAME);
        outAmrStatus.setValue(amrState);
        try {
            // Connectivity errors are wrapped in ExternalSignalsException, and the debug message
            // is logged only after the write returns.
            writeService.doAcknowledgedWrite(outAmrStatus);
            logger.debug("wrote new amr state :"+amrState);
        } catch (ConnectivityException e) {
            throw new ExternalSignalsException("Couldnot write AmrState.", e);
        }

    }

    public void setWriteService(WriteService writeService) {
        this.writeService = writeService;
    }

    public boolean supportsGlobalAmrState() {
        return globalAmrExternSupported;
    }

    public void setConfiguration(boolean globalAmrExternSupported) {
        this.globalAmrExternSupported = globalAmrExternSupported;
    }
}
