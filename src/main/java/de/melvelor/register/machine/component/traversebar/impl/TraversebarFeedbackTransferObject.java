package de.melvelor.register.machine.component.traversebar.impl;

/**
 * Contains the interface for accessing process data for the traversebar
 */
public interface TraversebarFeedbackTransferObject {
	/**
	 * ControlFeedbackImpl reads only this flag. The other three are not used in this package.
	 */
	boolean getAutoModeActive();
	
	boolean getPresettingActive();
	
	boolean getLimitNegActive();
	
	boolean getLimitPosActive();
}
