/*
 * Writes one incremental encoder's parameters to the PLC, addressing each named variable with the
 * encoder ID as its array index. Parametrize first writes an empty parameters record and stops
 * there when the slave's port number is 0. Otherwise it writes the filled record, switches the
 * communication mode to the write-parameter constant, runs the trigger and feedback exchange, and
 * switches the mode back to operating. All fields are final and set once in the constructor.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.domain.config.BoxId;

class SingleIncrementalEncoderParametrizer {

	private static final String PARAMETERS_VAR_NAME = ".INC_ENC_PARAMETERS";

	/** SDO variable names. */
	private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".INC_ENC_BOX_COMMUNICATION_MODE";

	/** SDO variable name of the box feedback. */
	private static final String FEEDBACK_VARIABLE_NAME = ".INC_ENC_BOX_FEEDBACK";

	/** SDO variable name of the box trigger. */
	private static final String TRIGGER_VARIABLE_NAME = ".INC_ENC_BOX_TRIGGER";

	/**
	 * Whether we're in fake mode, read from a system property.
	 */
	private static final boolean incrementalEncoderFake;

	static {
		String fake = System.getProperty("melvelor.incencoder.fake");
		// Read once at class load; only "true" in any letter case turns fake mode on, so "TRUE"
		// gives true while a missing property or "yes" gives false.
		incrementalEncoderFake = (fake == null) ? false : fake.equalsIgnoreCase("true");
	}

	private final WriteService writeService;

	private final ReadService readService;

	private final BoxCommunicationConstants boxConstants;

	SingleIncrementalEncoderParametrizer(BoxCommunicationConstants boxConstants, ReadService readService, WriteService writeService) {
		this.boxConstants = boxConstants;
		this.readService = readService;
		this.writeService = writeService;
	}

	void parametrize(int id, BoxId slaveAddress, IncrementalEncoderTerminalConfiguration terminalConfiguration)
			throws ConnectivityException, BoxCommunicationException {

		// Write empty parameters first, before configuring the box
		writeEmptyParameters(id);
		if (slaveAddress.getPortNumber() == 0) {
			// Box not present -> Don't configure it
			return;
		}
		// The filled record is written and acknowledged before the mode switch and trigger in
		// doBoxCommunication.
		writeParameters(id, slaveAddress, terminalConfiguration);
		doBoxCommunication(id);
	}

	private void writeEmptyParameters(int id) throws ConnectivityException {
		// No setter is called, so the freshly created object is written as it is.
		ParametersTransferObject transferObject = writeService.newWriteVariable(
				ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[]{id});
		writeService.doAcknowledgedWrite(transferObject);
	}

	private void writeParameters(int id, BoxId slaveAddress, IncrementalEncoderTerminalConfiguration configuration)
			throws ConnectivityException {
		ParametersTransferObject transferObject = writeService.newWriteVariable(
				ParametersTransferObject.class, PARAMETERS_VAR_NAME, new int[]{id});
		ParametersWriter.writeTransferObject(slaveAddress, configuration, transferObject);
		writeService.doAcknowledgedWrite(transferObject);
	}

	private void doBoxCommunication(int id) throws ConnectivityException, BoxCommunicationException {
		// Trigger and feedback both use the encoder ID as index, so each encoder has its own
		// handshake pair.
		BoxCommunication boxCommunication =
				new BoxCommunication(writeService, readService, TRIGGER_VARIABLE_NAME, new int[]{id},
						FEEDBACK_VARIABLE_NAME, new int[]{id});
		WriteableUInt communicationMode = writeService.newWriteVariable(WriteableUInt.class,
				COMMUNICATION_MODE_VARIABLE_NAME, new int[]{id});
		communicationMode.setValue(boxConstants.getWriteParameter());
		// If doCommunicate throws, the operating write below is skipped and the mode stays at the
		// write-parameter value.
		writeService.doAcknowledgedWrite(communicationMode);
		// In fake mode the mode is still switched both ways, but no trigger and feedback exchange
		// takes place.
		if (!incrementalEncoderFake) {
			boxCommunication.doCommunicate();
		}
		communicationMode.setValue(boxConstants.getWriteOperating());
		writeService.doAcknowledgedWrite(communicationMode);
	}

}
