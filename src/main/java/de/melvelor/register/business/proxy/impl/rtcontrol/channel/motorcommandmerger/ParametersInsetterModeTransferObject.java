package de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger;

/**
 * Transfer object for the parameters needed by the insetter algorithm modes,
 * available as parameter sets for normal use and for use in events.
 */
public interface ParametersInsetterModeTransferObject {

	void setManualMotorCommandFastBackwards(short manualMotorCommandFastBackwards);



	void setManualMotorCommandFastForward(short manualMotorCommandFastForward);



	void setManualMotorCommandSlowBackwards(short manualMotorCommandSlowBackwards);



	void setManualMotorCommandSlowForward(short manualMotorCommandSlowForward);



	/**
	 * Filled from tacho_offset, narrowed to 16 bits.
	 */
	void setTachoOffsetInMv(short tachoOffsetInMv);



	/**
	 * Only written for INSETTER_STANDARD, like setWeigthP.
	 */
	void setWeigthGravure(short weigthGravure);



	/**
	 * The writer negates the value when the level weight is configured as negative.
	 */
	void setWeigthLevel(short weigthLevel);



	void setWeigthP(short weigthP);

}
