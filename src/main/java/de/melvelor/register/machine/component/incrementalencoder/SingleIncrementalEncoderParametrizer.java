/*
 * Writes the incremental encoder parameters of one box through the write service and, when an
 * EtherCAT box is present, also writes its terminal settings through an SDO proxy bound in the
 * constructor. In parametrize, the transfer object is written once as created, and processing
 * stops there for port number 0. Otherwise it is filled from the configuration and written again.
 * Then, for EtherCAT boxes only, the communication mode is switched to parameter writing, the SDO
 * settings are written, and the mode is switched back to operating.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;

class SingleIncrementalEncoderParametrizer {

    private static final String PARAMETERS_VAR_NAME = ".INC_ENC_PARAMETERS";

    private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".INC_ENC_BOX_COMMUNICATION_MODE";

    private final int id;
    private final BoxId boxId;

    private final EtherCATBox etherCATBox;

    private final WriteService writeService;

    private final BoxCommunicationConstants boxConstants;

    private final IncrementalEncoderEL5101SDOWriteProxy writeProxy;

    SingleIncrementalEncoderParametrizer(int id, BoxId boxId, EtherCATBox etherCATBox, BoxCommunicationConstants boxConstants,
                                         WriteService writeService) throws IncrementalEncoderException {
        this.id = id;
        this.boxId = boxId;
        this.etherCATBox = etherCATBox;
        this.boxConstants = boxConstants;
        this.writeService = writeService;
        writeProxy = new IncrementalEncoderEL5101SDOWriteProxy();

        // The proxy is bound only when a box exists, and a ConnectivityException raised while
        // binding is rethrown wrapped in an IncrementalEncoderException.
        if (etherCATBox != null) {
            try {
                writeProxy.set(etherCATBox);
            } catch (ConnectivityException e) {
                throw new IncrementalEncoderException(e);
            }
        }
    }

    void parametrize(IncrementalEncoderTerminalConfiguration terminalConfiguration)
            throws ConnectivityException, IncrementalEncoderException {
        ParametersTransferObject transferObject = writeService.newWriteVariable(ParametersTransferObject.class, PARAMETERS_VAR_NAME,
                id);
        // This first write happens for every box, including those whose port number is 0.
        writeService.doAcknowledgedWrite(transferObject);

        // For port number 0 nothing beyond the write above is sent.
        if (boxId.getPortNumber() == 0) {
            return;
        }

        ParametersWriter.writeTransferObject(boxId, terminalConfiguration, transferObject);
        writeService.doAcknowledgedWrite(transferObject);

        if (etherCATBox != null) {

            WriteableUInt communicationMode = writeService.newWriteVariable(WriteableUInt.class, COMMUNICATION_MODE_VARIABLE_NAME, id);

            // The mode must be set to parameter writing before the SDO write. If any write throws,
            // the exception propagates and the mode is never switched back to operating.
            communicationMode.setValue(boxConstants.getWriteParameter());
            writeService.doAcknowledgedWrite(communicationMode);

            EL5101ENCSettingsSDOWriter.writeTransferObject(terminalConfiguration, writeProxy.getSettingsTransferObject());
            writeProxy.write();

            communicationMode.setValue(boxConstants.getWriteOperating());
            writeService.doAcknowledgedWrite(communicationMode);
        }
    }

}
