/*
 * Groups the motor configuration view and the feedback configuration view of one controller.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface MotorControllerConfigTransferObject {
    
    public MotorConfigTransferObject getMotorConfig();
    
    public MotorFeedbackConfigTransferObject getFeedbackConfig();
    
}
