package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * State of the functional channel control circuit.
 * 
 */
public interface ControllerState {

	/**
	 * Varargs also accept zero arguments, so each implementation decides what the empty case
	 * returns.
	 */
	public boolean isProcessingStateAnyOf(final ProcessingState... processingStates);

	public boolean isCurrentEventsAnyOf(final Event... events);

	/**
	 * Processing state of the controller.
	 * <p>
	 * <p>
	 * <table>
	 * <tr>
	 * <td>EXTERNALLY_DISABLED</td>
	 * <td>- indicating the by another element externally disabled controller.</td>
	 * </tr>
	 * <tr>
	 * <td>TEMPORARILY_DISABLED</td>
	 * <td>- indicating the temporarily disabled controller.</td>
	 * </tr>
	 * <tr>
	 * <td>CONTROLLING</td>
	 * <td>- indicating that the controller is processing normal.</td>
	 * </tr>
	 * <tr>
	 * <td>CONTROLLING_USING_EVENT_PARAMETERS</td>
	 * <td>- indicating that an event occurred and the controller is processing using event parameters.</td>
	 * </tr>
	 * </table>
	 * </p>
	 */
	public enum ProcessingState {

		/**
		 * Declaration order differs from the table above, so an ordinal is not a table position.
		 */
		EXTERNALLY_DISABLED, CONTROLLING, TEMPORARILY_DISABLED, CONTROLLING_USING_EVENT_PARAMETERS

	}

	/**
	 * Represents possible events created by the controller.
	 * <p>
	 * <table>
	 * <tr>
	 * <td>LOW_SPEED</td>
	 * <td>Low speed of the register.</td>
	 * </tr>
	 * <tr>
	 * <td>SPLICE</td>
	 * <td>Spliced place.</td>
	 * </tr>
	 * <tr>
	 * <td>NEGATIVE_ACCELERATION</td>
	 * <td>Negative acceleration of the register.</td>
	 * </tr>
	 * <tr>
	 * <td>POSITIVE_ACCELERATION</td>
	 * <td>Positive acceleration of the register.</td>
	 * </tr>
	 * <tr>
	 * <td>EXTERNAL_ACCELERATION</td>
	 * <td>External acceleration of the register (e.g. manual motor control).</td>
	 * </tr>
	 * <tr>
	 * <td>OUTLIER</td>
	 * <td>Outlier.</td>
	 * </tr>
	 * </table>
	 * </p>
	 * 
	 */
	public enum Event {

		/**
		 * OUTLIER_EVENT is not listed in the table above, and the order differs from it, so do not
		 * map ordinals to table rows.
		 */
		EXTERNAL_ACCELERATION, NEGATIVE_ACCELERATION, POSITIVE_ACCELERATION, LOW_SPEED, OUTLIER, OUTLIER_EVENT, SPLICE

	}

}
