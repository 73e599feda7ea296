/*
 * Receives the extended controller settings; the feedback constant is an int, while the others are
 * shorts.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.basic;

public interface BasicExtendedTransferObject {
	void setFeedbackGain(short feedbackGain);
	void setDPortion(short dportion);
	void setFeedbackConst(int feedbackConst);
	void setHysteresis(short hysteresis);		
}
