package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Events related to register control channels.
 * 
 */
public enum ChannelEvent {

	/**
	 * These constants carry no data; the values must be read from ChannelProcessData.
	 */
	SET_VALUE_TRANSFERRED_TO_DISTANCE, SET_VALUE_RESET;

}
