/*
 * Reads the four motor command type codes from PLC constants once, at construction, and holds them
 * for the instance's lifetime. If any read fails, construction throws ConnectivityException, so no
 * instance exists with only some codes filled.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public final class MotorCommandConstants {

    private final short commandTypeMoveRel;
    private final short commandTypeMoveAbs;
    private final short commandTypeMoveStep;
    private final short commandTypeStop;
    
    MotorCommandConstants(ReadService readService) throws ConnectivityException {
	super();
	
	this.commandTypeMoveRel = readService.doRead(
		ReadableInt.class,
		".MOTOR_CMD_TYPE_MOVE_REL")
		.getValue();
	this.commandTypeMoveAbs = readService.doRead(
		ReadableInt.class,
		".MOTOR_CMD_TYPE_MOVE_ABS")
		.getValue();
	this.commandTypeMoveStep = readService.doRead(
		ReadableInt.class,
		".MOTOR_CMD_TYPE_MOVE_STEP")
		.getValue();
	// The codes are only read here; later changes on the PLC side are not seen by an existing
	// instance.
	this.commandTypeStop = readService.doRead(
		ReadableInt.class,
		".MOTOR_CMD_TYPE_STOP")
		.getValue();
    }

	public short getCommandTypeMoveRel() {
		return commandTypeMoveRel;
	}

	public short getCommandTypeMoveAbs() {
		return commandTypeMoveAbs;
	}

	public short getCommandTypeMoveStep() {
		return commandTypeMoveStep;
	}

	public short getCommandTypeStop() {
		return commandTypeStop;
	}
	
    
}
