package de.melvelor.register.machine.component.traversebar.api.parameter;

/**
 * Interface for the Bin. Struct type as in Codesys ST Docu.
 *
 */
public interface ControlParametersTransferObject {

	/**
	 * Only feedbackConst is a full int; the other three fields are shorts.
	 */
	void setFeedbackConst(int feedbackConst);

	void setFeedbackGain(short feedbackGain);

	void setDeadBand(short deadBand);

	void setHysteresis(short hysteresis);
}
