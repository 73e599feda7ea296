package de.melvelor.register.model.elements.formatsize;

/**
 * Denotes which of two possible format sizes is assigned.
 * 
 */
public enum AssignedFormatSize {
	
	/**
	 * Represents the first of two possible format sizes.
	 * 
	 */
	FIRST,
	
	/**
	 * Represents the second of two possible format sizes.
	 * 
	 */
	SECOND
	
}
