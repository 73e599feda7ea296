package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * State of a channel controller.
 */
public interface ControllerState {

	/**
	 * Get the flag telling if one of the enlisted controller events has occurred.
	 * 
	 * @param results
	 *            a set of results to test against.
	 * @return True, if the controller is in one of the {@link Event}s, otherwise
	 *         false.
	 */
	boolean isCurrentEventsAnyOf(Event... results);

	/**
	 * Get the flag telling if one of the enlisted processing states is active.
	 * 
	 * @param states
	 *            a set of states to test against.
	 * @return True, if the processor of state is in one of the
	 *         {@link ProcessingState}, otherwise false.
	 */
	boolean isProcessingStateAnyOf(ProcessingState... states);
	
	/**
	 * Get state whether the controller is externally disabled.
	 * 
	 * @return true if control is externally disabled, otherwise false.
	 */
	boolean isExternallyDisabled();

	/**
	 * Enumeration to address separate processing states that reflect the current
	 * state of the processing software.
	 */
	public enum ProcessingState {
		/**
		 * State when controller is externally disabled.
		 */
		EXTERNALLY_DISABLED,
		/**
		 * The controller is controlling.
		 */
		CONTROLLING,
		/**
		 * The controller is temporarily disabled.
		 */
		TEMPORARILY_DISABLED,
		/**
		 * The controller is controlling using event parameters.
		 */
		CONTROLLING_USING_EVENT_PARAMETERS,
	}
	
	/**
	 * Events that can currently apply to the controller.
	 */
	public enum Event {
		/**
		 * Tested through isCurrentEventsAnyOf, which is true if any of the passed events currently
		 * applies. Callers list every constant they react to.
		 */
		EXTERNAL_ACCELERATION,
		NEGATIVE_ACCELERATION,
		POSITIVE_ACCELERATION,
		LOW_SPEED,
		/**
		 * OUTLIER and OUTLIER_EVENT are distinct constants, so testing for one never matches the
		 * other.
		 */
		OUTLIER,
		OUTLIER_EVENT,
		SPLICE,
	}

}
