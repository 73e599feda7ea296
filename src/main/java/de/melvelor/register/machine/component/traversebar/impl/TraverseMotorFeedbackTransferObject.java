/*
 * Read-side view of the traverse motor's feedback struct on the PLC: positions and switch states.
 */
package de.melvelor.register.machine.component.traversebar.impl;

public interface TraverseMotorFeedbackTransferObject {

	int getCurrentPosition();
	
	int getCurrentPositionGt2h32();
	
	boolean getReferenceSwitch();
	
	boolean getLimitSwitchForward();
	
	boolean getLimitSwitchBackward();
	
}
