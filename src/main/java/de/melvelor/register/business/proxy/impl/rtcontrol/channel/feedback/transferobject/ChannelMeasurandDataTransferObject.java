package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted channel measurand data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface ChannelMeasurandDataTransferObject {

	/** Deviation of the measuring mark. */
	int getMeasuringMarkDeviation();

	/** Control error of the channel. */
	int getControlError();

	/** Measured distance. */
	int getDistance();

}
