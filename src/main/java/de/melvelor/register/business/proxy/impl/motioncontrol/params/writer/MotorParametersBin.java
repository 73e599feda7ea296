/*
 * Immutable bundle of one motor's configuration, controller settings and feedback type, passed
 * whole to every writer in MotorParameters' chain.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

public class MotorParametersBin {
	
	private final MotorConfigParameter motorconfigParameter;
	private final MotorControllerParameter motorControllerParameter;
	/**
	 * Held as a raw int; only 0 and 1 are mapped to a code when written, and other values leave
	 * the target untouched.
	 */
	private final int feedbackType;
	
	public MotorParametersBin(final MotorConfigParameter motorconfigParameter,
							  final MotorControllerParameter motorControllerParameter,
							  final int feedbackType) 
	{
		this.motorconfigParameter = motorconfigParameter;
		this.motorControllerParameter = motorControllerParameter;
		this.feedbackType = feedbackType;
	}

	public MotorConfigParameter getMotorconfigParameter() {
		return motorconfigParameter;
	}

	public MotorControllerParameter getMotorControllerParameter() {
		return motorControllerParameter;
	}

	public int getFeedbackType() {
		return feedbackType;
	}

}
