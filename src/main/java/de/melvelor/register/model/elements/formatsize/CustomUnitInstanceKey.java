package de.melvelor.register.model.elements.formatsize;

/**
 * Denotes one of two possible instances of the
 * {@link FormatSizeCustomUnits custom unit}.
 * 
 */
public enum CustomUnitInstanceKey {
	
	/**
	 * Denotes the first of two possible custom unit instances.
	 * 
	 */
	FIRST,
	
	/**
	 * Denotes the second of two possible custom unit instances.
	 * 
	 */
	SECOND
	
}
