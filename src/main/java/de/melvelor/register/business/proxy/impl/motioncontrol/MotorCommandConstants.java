/*
 * Reads the machine's four motor command type codes once from a read service, by symbol name, and
 * keeps them for building commands. Any failed read aborts construction with
 * ConnectivityException, so a finished instance always holds all four codes.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class MotorCommandConstants {
	
	private final short commandTypeMoveRel;
	private final short commandTypeMoveAbs;
	private final short commandTypeMoveStep;
	private final short commandTypeStop;
	
	public MotorCommandConstants( ReadService rs ) throws ConnectivityException {
	
		commandTypeMoveRel = rs.doRead( ReadableInt.class, ".MOTOR_CMD_TYPE_MOVE_REL" ).getValue();
		commandTypeMoveAbs = rs.doRead( ReadableInt.class, ".MOTOR_CMD_TYPE_MOVE_ABS" ).getValue();
		commandTypeMoveStep = rs.doRead( ReadableInt.class, ".MOTOR_CMD_TYPE_MOVE_STEP" ).getValue();
		commandTypeStop = rs.doRead( ReadableInt.class, ".MOTOR_CMD_TYPE_STOP" ).getValue();

	}

	/**
	 * The getters are package-private, so only this package can reach the codes.
	 */
	short getCommandTypeMoveRel() {
		return commandTypeMoveRel;
	}

	short getCommandTypeMoveAbs() {
		return commandTypeMoveAbs;
	}

	short getCommandTypeMoveStep() {
		return commandTypeMoveStep;
	}

	short getCommandTypeStop() {
		return commandTypeStop;
	}

}
