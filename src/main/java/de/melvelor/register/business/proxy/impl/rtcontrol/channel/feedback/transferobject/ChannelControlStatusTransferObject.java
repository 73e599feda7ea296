package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted channel control status data.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface ChannelControlStatusTransferObject {

	/** Whether the control is disabled. */
	boolean getControlDisabled();
	
	/**
	 * The cause flags of the disabled control.
	 * @return the cause flags
	 */
	CausesTransferObject getControlDisabledCause();
	/**
	 * Whether a control parameter event is active.
	 */
	boolean getControlParameterEventActive();
	/**
	 * The cause flags of the active control parameter event.
	 * 
	 * @return the cause flags
	 */
	CausesTransferObject getControlParameterEventCause();

}
