package de.melvelor.register.model.elements.formatsize;

/**
 * Enumeration denoting the possible configurations of<br>
 * enabled instances of the {@link FormatSizeCustomUnits} among the<br>
 * permissible configurations regarding up to two possible instances<br>
 * of the {@link FormatSizeCustomUnits custom unit}.
 * 
 */
public enum EnabledCustomUnitInstances {
	
	/**
	 * Denotes the configuration only having<br>
	 * one {@link FormatSizeCustomUnits custom unit} enabled,<br>
	 * constituting the first of two possible instances of it.
	 * 
	 */
	FIRST,
	
	/**
	 * Denotes the configuration having<br>
	 * two {@link FormatSizeCustomUnits custom units} enabled,<br>
	 * constituting the first and second of two possible<br>
	 * instances of it.
	 * 
	 */
	FIRST_SECOND
	
	
}
