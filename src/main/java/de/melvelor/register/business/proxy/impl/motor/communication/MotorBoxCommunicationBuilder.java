/*
 * Creates one motor box communication object per motor index. Every object it creates shares a
 * single constants instance, which is read once from the read service in the constructor. Each
 * call to create builds its own handshake helper on the trigger and feedback variables, plus a
 * mode write variable. All three variables are indexed by the motor index.
 */
package de.melvelor.register.business.proxy.impl.motor.communication;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;

public class MotorBoxCommunicationBuilder {
	/**
	 * Read from the system property "melvelor.motor.fake"; if set, the box
	 * handshake is skipped.
	 */
	private static final boolean motorFake;

	static {
		String fake = System.getProperty("melvelor.motor.fake");
		// Only a value equal to "true", ignoring case, enables fake mode. A missing property or
		// any other text, such as "yes", gives false. The value is read once at class load.
		motorFake = (fake == null) ? false : fake.equalsIgnoreCase("true");
	}

	private static final String COMMUNICATION_MODE_VARIABLE_NAME =
		".MOTOR_BOX_MODE";

	private static final String FEEDBACK_VARIABLE_NAME = ".MOTOR_BOX_FEEDBACK";

	private static final String TRIGGER_VARIABLE_NAME = ".MOTOR_BOX_TRIGGER";

	private final ReadService readService;
	private final WriteService writeService;

	private final MotorBoxConstants constants;

	public MotorBoxCommunicationBuilder(ReadService readService,
			WriteService writeService) throws ConnectivityException {
		// Reading the constants is why the constructor can throw ConnectivityException. The read
		// happens once per builder, not once per motor.
		this.constants = new MotorBoxConstants(readService);
		this.writeService = writeService;
		this.readService = readService;
	}

	public MotorBoxCommunication create(int motorIndex) {
		// Trigger and feedback use the same single-element index, so motor 3 uses index [3] for
		// both.
		BoxCommunication boxCommunication =
			new BoxCommunication(writeService, readService, TRIGGER_VARIABLE_NAME,
				new int[]{motorIndex}, FEEDBACK_VARIABLE_NAME, new int[]{
					motorIndex});

		// Each call creates a fresh mode variable, so two objects for the same index do not share
		// a lock.
		WriteableUInt communicationMode =
			writeService.newWriteVariable(WriteableUInt.class,
				COMMUNICATION_MODE_VARIABLE_NAME, new int[]{motorIndex});

		return new MotorBoxCommunication(communicationMode, writeService,
			boxCommunication, constants, motorFake);
	}
}
