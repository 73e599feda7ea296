/*
 * Write-only view that sets a single short code, the motor feedback type.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface MotorFeedbackConfigTransferObject {
    
    public void setFeedbackType(short feedbackType);
    
}
