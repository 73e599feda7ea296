package de.melvelor.register.traversebar.params;

/**
 * Transfer object interface.
 *
 */

// TODO see if ENUMS can be used anywhere
public interface ControlParametersTransferObject {
	
	/**
	 * Only feedbackConst takes an int; gain, dead band and hysteresis take shorts.
	 */
	void setFeedbackConst(int feedbackConst);

	void setFeedbackGain(short feedbackGain);

	void setDeadBand(short deadBand);

	void setHysteresis(short hysteresis);
}
