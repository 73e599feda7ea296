/*
 * Root of the motor parameter transfer objects, giving access to the parameter view and the
 * configuration view.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface MotorParametersTransferObject {

	public MotorControllerParamTransferObject getParam();

	public MotorControllerConfigTransferObject getConfig();

}
