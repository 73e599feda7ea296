/*
 * Receives one feedback type code, set only when the source value is 0 or 1.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface MotorFeedbackConfigTransferObject {
    void setFeedbackType(short feedbackType);
}
