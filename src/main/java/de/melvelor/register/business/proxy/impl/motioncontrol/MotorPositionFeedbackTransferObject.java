/*
 * Read-only view of the current motor position plus the reference switch and the forward and
 * backward limit switches.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

public interface MotorPositionFeedbackTransferObject {
	
	public int getCurrentPosition(); 
	public boolean getReferenceSwitch();
	public boolean getLimitSwitchForward();
	public boolean getLimitSwitchBackward();

}
