package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted sensor status data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface AdapterSensorStatusTransferObject {
	
	/** Set Reference Position X done for this channel. */
	boolean getSetReferencePositionXDone();
	
}
