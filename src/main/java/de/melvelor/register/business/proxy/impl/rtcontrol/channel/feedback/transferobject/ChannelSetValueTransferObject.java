package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted channel set value data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface ChannelSetValueTransferObject {

	/**
	 * Fix set value of the channel.
	 */
	int getSetValueFix();

	/**
	 * Sequential set value of the channel, the counterpart of the fix one.
	 */
	int getSetValueSeq();

	/**
	 * Type of the processed set value command.
	 */
	short getProcessedSetValueCommandType();

}
