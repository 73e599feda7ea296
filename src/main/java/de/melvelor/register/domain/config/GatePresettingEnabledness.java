package de.melvelor.register.domain.config;

/**
 * Enumeration which allows us to check the enabledness of 
 * preseting of the gate positions. 
 * 
 */
public enum GatePresettingEnabledness {
	
	/**
	 * Used when the presetting parameter is 0. Any other value maps to ENABLED.
	 */
	DISABLED,
	
	ENABLED
}
