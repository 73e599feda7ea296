/*
 * Bundles controller parameters with an integer feedback code as the single input MotorParameters
 * passes down to both writers.
 */
package de.melvelor.register.machine.component.motion.params.writer;

public class MotorParametersBin {
    private final MotorControllerParameter motorControllerParameter;
    /**
     * Only 0 and 1 change the written feedback type; other values are accepted here and ignored
     * later.
     */
    private final int feedbackType;

    public MotorParametersBin(MotorControllerParameter motorControllerParameter, int feedbackType) {
        this.motorControllerParameter = motorControllerParameter;
        this.feedbackType = feedbackType;
    }

    public MotorControllerParameter getMotorControllerParameter() {
        return this.motorControllerParameter;
    }

    public int getFeedbackType() {
        return this.feedbackType;
    }
}
