package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.business.service.BoxId;

/**
 * Parametrizes a single incremental encoder.
 */
class SingleIncrementalEncoderParametrizer {

      // Parameters for single incremental encoder
   private static final String PARAMETERS_VAR_NAME = ".INC_ENC_PARAMETERS";
   /** Communication mode of the incremental encoder box (parameter or operating). */
   private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".INC_ENC_BOX_COMMUNICATION_MODE";
   /** Feedback variable for the incremental encoder in terms of a box communication. */
   private static final String FEEDBACK_VARIABLE_NAME = ".INC_ENC_BOX_FEEDBACK";
   /** Trigger variable for the incremental encoder in terms of a box communication. */
   private static final String TRIGGER_VARIABLE_NAME = ".INC_ENC_BOX_TRIGGER";

   private final WriteService writeService;
   private final ReadService readService;
   private final BoxCommunicationConstants boxConstants;

   SingleIncrementalEncoderParametrizer(BoxCommunicationConstants boxConstants, ReadService readService,
   		WriteService writeService) {
		  this.boxConstants = boxConstants;
		  this.readService = readService;
   		this.writeService = writeService;
   	}

   /**
    * Clears the parameter block of the incremental encoder and, if the boxId denotes
    * a connected incremental encoder, parametrizes it with information from the boxId.
    */

   void parametrize(int id, BoxId boxId, IncrementalEncoderTerminalConfiguration terminalConfig)
         throws ConnectivityException, BoxCommunicationException {
      // Cleared before the connection check, so a disconnected encoder keeps an empty block rather
      // than earlier values.
      writeEmptyParameters(id);
      // is connected?
      if (boxId.getPortNumber() == 0) {
         return;
      }

      writeParameters(id, boxId, terminalConfig);
      // Runs only after the parameter block has been written with acknowledgement.
      doBoxCommunication(id);
   }

   private void writeEmptyParameters(int id) throws ConnectivityException {
      // The variable is indexed by id, as are the trigger, feedback and mode variables, so all of
      // them address the same encoder.
      ParametersTransferObject parameters = writeService.newWriteVariable(ParametersTransferObject.class, PARAMETERS_VAR_NAME,
            new int[] { id });
      writeService.doAcknowledgedWrite(parameters);
   }

   private void writeParameters(int id, BoxId boxId, IncrementalEncoderTerminalConfiguration terminalConfig)
         throws ConnectivityException {
      ParametersTransferObject parameters = writeService.newWriteVariable(ParametersTransferObject.class, PARAMETERS_VAR_NAME,
            new int[] { id });
      ParametersWriter.writeTransferObject(boxId, terminalConfig, parameters);
      writeService.doAcknowledgedWrite(parameters);
   }

   private void doBoxCommunication(int id) throws ConnectivityException, BoxCommunicationException {
      BoxCommunication boxCommunication = new BoxCommunication(
            writeService, readService,
            TRIGGER_VARIABLE_NAME, new int[] { id },
            FEEDBACK_VARIABLE_NAME, new int[] { id });
      // The mode is set to parameter mode before the trigger/feedback exchange and set back to
      // operating mode afterwards.
      WriteableUInt boxCommunicationMode = writeService.newWriteVariable(WriteableUInt.class, COMMUNICATION_MODE_VARIABLE_NAME,
            new int[] { id });
      boxCommunicationMode.setValue(boxConstants.getWriteParameter());
      writeService.doAcknowledgedWrite(boxCommunicationMode);
      // the box communication is skipped when the incremental encoder is faked
      if (!("true".equalsIgnoreCase(System.getProperty("melvelor.incencoder.fake")))) {
         // If this throws, the write back to operating mode is not reached.
         boxCommunication.doCommunicate();
      }
      boxCommunicationMode.setValue(boxConstants.getWriteOperating());
      writeService.doAcknowledgedWrite(boxCommunicationMode);

   }

}
