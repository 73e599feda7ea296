package de.melvelor.register.domain.business.registercontrol.api;

/**
 * Abstraction for a set of control parameters
 * 
 */
public interface ControlParameterSet {
	/**
	 * @return unique name to identify this parameter set
	 */
	public String getName();
	/**
	 * @return index to this control parameter set
	 */
	public int getKey();
}
