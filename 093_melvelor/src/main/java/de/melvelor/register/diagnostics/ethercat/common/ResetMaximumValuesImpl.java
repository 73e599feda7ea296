/*
 * Writes a reset pulse to the controller's persistent-info flag to clear stored maximum values.
 * registerAt must run before reset: it keeps the write service and creates the boolean write
 * variable. setIsInvalid drops the service so later resets fail.
 */
package de.melvelor.register.diagnostics.ethercat.common;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercatException;

import org.apache.log4j.Logger;

public class ResetMaximumValuesImpl {
    private static final Logger log = Logger.getLogger(ResetMaximumValuesImpl.class);
    private static final String RESET_VAR_NAME = ".RESET_PERSISTENT_INFO";
    private WriteService writeService;
    private WriteableBool reset;

    public void registerAt(WriteService service) {
        writeService = service;
        log.debug(ResetMaximumValuesImpl.class.getName() + "register readservice");

        // The variable object outlives setIsInvalid; only the service is cleared, and the next
        // registration replaces the variable.
        reset = (WriteableBool) writeService.newWriteVariable(WriteableBool.class,
                RESET_VAR_NAME, new int[]{});
        log.debug(ResetMaximumValuesImpl.class.getName() + "register newWriteVariable");
    }

    public void setIsInvalid() {
        writeService = null;
    }

    /**
     * Zuruecksetzen der Maximalwerte
     *
     * @throws DiagnosticsEthercatException
     */
    public void reset() throws DiagnosticsEthercatException {
        if (writeService != null) {
            try {
                // Writes true through the acknowledged mass write, then false through the plain
                // mass write on the same writer, so the flag ends up false again.
                reset.setValue(true);
                MassWriter massWriter = writeService.newMassWriter();
                massWriter.addToMassWriter(reset);
                massWriter.doAcknowledgedMassWrite();
                log.debug(ResetMaximumValuesImpl.class.getName() + "Reset of maximum values started");
                reset.setValue(false);
                massWriter.doMassWrite();
                log.debug(ResetMaximumValuesImpl.class.getName() + "Reset of maximum values finished");
            } catch (ConnectivityException e) {
                e.printStackTrace();
                log.error(ResetMaximumValuesImpl.class.getName() + e.toString());
                throw new DiagnosticsEthercatException("not connected");
            }
        } else {
            throw new DiagnosticsEthercatException("not connected");
        }
    }
}
