/*
 * Groups the motor config and feedback config targets that MotorControllerConfig fills one after
 * the other.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface MotorControllerConfigTransferObject {

    MotorConfigTransferObject getMotorConfig();

    MotorFeedbackConfigTransferObject getFeedbackConfig();
}
