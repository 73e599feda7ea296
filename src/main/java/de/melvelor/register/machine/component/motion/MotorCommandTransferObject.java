/*
 * Setter-only view of the PLC motor command variable; the motion commands fill its fields and then
 * hand the whole object to the write service.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

public interface MotorCommandTransferObject extends AbstractCommand {

	void setCmdType(short cmdType);

	void setMotorVelocity(short motorVelocity);

	void setStepDirection(short stepDirection);

	void setRelativeDistance(int relativeDistance);

	void setAbsolutePosition(int absolutePosition);

}
