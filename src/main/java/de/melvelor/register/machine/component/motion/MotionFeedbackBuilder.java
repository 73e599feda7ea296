/*
 * Creates the motion feedback for one motor from the command constants read from the PLC and a
 * motion speed.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;

public interface MotionFeedbackBuilder {
	
	MotionFeedback buildMotionFeedback(MotorCommandConstants motorCommandConstants, double motionSpeedMicrometersPerSecond);

}
