package de.melvelor.register.machine.component.traversebar.api.controller;

import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.processor.api.motion.MotionControl;

/**
 * Gives access to motion and to manual/auto control; changing activation can fail with
 * TraversebarException.
 */
public interface Controller {

	enum ActivationState {
		ACTIVE,
		INACTIVE
	};

	MotionControl getMotionControl();

	ControlControl getControlControl();

	/**
	 * Set activation or deactivation of the Controller.
	 * 
	 * @param state the activation state chosen for the Controller
	 */
	void setActivationState(ActivationState state) throws TraversebarException;

}
