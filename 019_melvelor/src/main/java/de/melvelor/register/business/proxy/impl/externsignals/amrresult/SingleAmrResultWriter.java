/*
 * Writes one AMR result for a single machine unit to an external output variable. writeAmrSucces
 * creates a transfer object for the unit's status variable, sets the success and failure flags as
 * opposites and sends it in a mass write holding that one item. The write service is set and
 * cleared from outside, and a write without one fails.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

import org.apache.log4j.Logger;

class SingleAmrResultWriter {

    private final static Logger logger = Logger.getLogger(SingleAmrResultWriter.class);

    private final static String OUT_AMR_STATUS_VAR_NAME = ".OUT_UNIT_AMR_STATUS";

    /**
     * Zero-based, and written as index plus one, so unit 0 targets variable element 1.
     */
    private final int machineUnitIndex;

    private WriteService writeService;

    SingleAmrResultWriter(int machineUnitIndex) {
        this.machineUnitIndex = machineUnitIndex;
    }

    void writeAmrSucces(boolean succes) throws ExternalSignalsException {
        if (writeService == null) {
            // Thrown before any object is built, so nothing is sent.
            throw new ExternalSignalsException("Missing write service.");
        }
        // prepare
        SingelAmrResultTransferObject singelAmrResultTransferObject =
                (SingelAmrResultTransferObject) writeService.newWriteVariable(SingelAmrResultTransferObject.class,
                        OUT_AMR_STATUS_VAR_NAME, new int[] { this.machineUnitIndex + 1 });
        // set 
        singelAmrResultTransferObject.setAmrSuccess(succes);
        // The two flags always differ: success true gives failure false, and the reverse.
        singelAmrResultTransferObject.setAmrFailure(!succes);
        // write
        try {
            MassWriter massWriter = writeService.newMassWriter();
            massWriter.addToMassWriter(singelAmrResultTransferObject);
            massWriter.doMassWrite();
            logger.debug(this + " wrote new amr result, success :" + succes);
        } catch (ConnectivityException exception) {
            // Connectivity errors are wrapped, so callers only need to handle
            // ExternalSignalsException.
            throw new ExternalSignalsException("Couldn't write amr result.", exception);
        }
    }

    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
    }

    @Override
    public String toString() {
        return "[" + SingleAmrResultWriter.class.getSimpleName() + "-" + machineUnitIndex + "]";
    }
}
