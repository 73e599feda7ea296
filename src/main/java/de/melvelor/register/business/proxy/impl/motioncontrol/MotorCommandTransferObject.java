/*
 * Describes a motor command to be written, with setters for command type, velocity, step
 * direction, relative distance and absolute position.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.AbstractCommand;

public interface MotorCommandTransferObject extends AbstractCommand {
	
	public void setCmdType(short cmd);
	public void setMotorVelocity(short m);
	public void setStepDirection(short dir);
	public void setRelativeDistance(int rel);
	public void setAbsolutePosition(int pos);

}
