package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted channel measurand status data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface ChannelMeasurandStatusTransferObject {

	/** No data for measurand received. */
	boolean getNoData();

	/**
	 * Measuring Mark Status.
	 */
	int getMeasuringMarkStatus();

	/**
	 * Reference Mark Fix Status.
	 */
	int getFixReferenceMarkStatus();

	/**
	 * Reference Mark Sequential Status.
	 */
	int getSeqReferenceMarkStatus();

}
