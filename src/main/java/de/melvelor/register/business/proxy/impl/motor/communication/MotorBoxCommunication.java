/*
 * Runs one motor box exchange in two phases on a single shared mode variable. First it sets the
 * mode to the parameter-write value and writes it with acknowledgment. Unless the fake flag is
 * set, it then runs the box handshake, and finally sets the mode back to idle and writes that. The
 * mode variable is changed in place and written twice, so the order of set and write matters.
 */
package de.melvelor.register.business.proxy.impl.motor.communication;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Class that deals with reads and writes to the motor box and makes sure that
 * only one action is processed at a time. It handles writing the definite
 * commands to the motor box and writing the trigger to send the motor box
 * commands.
 */
public class MotorBoxCommunication {
	public static enum MotorMode {
		PARAMETER
	}

	private final WriteableUInt communicationMode;
	private final WriteService writeService;
	private final BoxCommunication boxCommunication;
	private final MotorBoxConstants constants;

	/**
	 * If set, the box handshake is skipped and only the communication mode is
	 * written.
	 */
	private final boolean motorFake;

	MotorBoxCommunication(WriteableUInt communicationMode,
			WriteService writeService, BoxCommunication boxCommunication,
			MotorBoxConstants constants, boolean motorFake) {
		this.writeService = writeService;
		this.communicationMode = communicationMode;
		this.boxCommunication = boxCommunication;
		this.constants = constants;
		this.motorFake = motorFake;
	}

	/**
	 * The lock is this instance's monitor, so it serializes calls only on the same object. If the
	 * first write or the handshake throws, phase 2 never runs and the last written mode stays in
	 * effect.
	 */
	public synchronized void doCommunication(MotorMode mode)
			throws BoxCommunicationException, ConnectivityException {
		// phase 1: set the communication mode for the requested action
		switch (mode) {
			case PARAMETER:
				// The parameter-write value comes from the constants, which the builder reads once
				// when it is constructed.
				communicationMode.setValue(constants.getWriteParameter());
				break;
		}
		// The acknowledged mode write finishes before the handshake starts, so the handshake
		// always runs with the parameter mode already written.
		writeService.doAcknowledgedWrite(communicationMode);

		if (!motorFake) {
			boxCommunication.doCommunicate();
		}

		// phase 2: set mode to idle again
		communicationMode.setValue(constants.getIdle());
		// This reuses the same variable object with the idle value and sends it through a second
		// acknowledged write.
		writeService.doAcknowledgedWrite(communicationMode);
	}

}
