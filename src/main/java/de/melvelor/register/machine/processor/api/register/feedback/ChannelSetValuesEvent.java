package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * Used to distinguish between different "events" the set values changed.
 */
public enum ChannelSetValuesEvent {

	/**
	 * The measurand's set value is set to the current control channel's
	 * distance.
	 */
	SET_VALUE_TRANSFERRED_TO_DISTANCE,

	/**
	 * The measurand's set value is set to zero.
	 */
	SET_VALUE_RESET,
}
