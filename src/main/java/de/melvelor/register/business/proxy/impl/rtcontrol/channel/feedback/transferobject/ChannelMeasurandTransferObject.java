package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted channel measurand selection data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface ChannelMeasurandTransferObject {

	/**
	 * Measurand Selection.
	 */
	int getSelection();

	/**
	 * Selection mode of the measurand selection.
	 */
	short getSelectionMode();

	/**
	 * Reference channel of the measurand selection.
	 */
	int getSelectionReferenceChannel();

}
