package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * Holds the values for the set values of both measurands.
 */
public interface ChannelSetValues {

	/**
	 * Get the set value for the currently active measurand.
	 * @return the current set value.
	 */
	int getSetValue();
	
	/**
	 * Get the set value for the measurand in fix selection mode.
	 * @return the set value in fix selection mode.
	 */
	int getSetValueFix();
	
	/**
	 * Get the set value for the measurand in sequential selection mode.
	 * @return the set value in sequential selection mode.
	 */
	int getSetValueSeq();
	
	/**
	 * Get the cause of the set value change.
	 * @return the event related to the set value change.
	 */
	ChannelSetValuesEvent getChannelSetValuesEvent();

}
