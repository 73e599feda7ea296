package de.melvelor.register.diagnostics.error.api;

/**
 * Snapshot of the control unit and control program flags. Each update from the automation arrives
 * as a new instance; an existing one is never changed.
 */
public interface DiagnosticIpcPlcMessages {

	/**
	 * Indicates whether the maximum temperature is reached in the control unit<br>
	 * <br>
	 * 
	 * @return {@code true} if the maximum temperature is reached in the control unit, otherwise {@code false}
	 * 
	 */
	boolean getIpcReachedMaxTemperature();

	/**
	 * Indicates whether the cycle time of the control program has been exceeded.<br>
	 * <br>
	 * 
	 * @return {@code true} if the cycle time of the control program has been exceeded, otherwise {@code false}
	 * 
	 */
	boolean getPlcCycleTimeExceeded();

	/**
	 * Contains the number of times the cycle time of the control program has been exceeded.<br>
	 * <br>
	 * 
	 * @return The number of times the cycle time of the control program has been exceeded.<br>
	 * 
	 */
	long getPlcCycleTimeExceededCount();

}
