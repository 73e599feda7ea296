package de.melvelor.register.domain.config;

/**
 * Fieldbus configuration of an EJC with a traverse bar switch.
 */
public interface EJCConfiguration extends FieldbusConfiguration {
	
	/**
	 * Returns a flag which indicates, if the Traverse Bar is enabled.
	 * 
	 * @return	true, if the Traverse Bar is enabled
	 */
	boolean isTraversebarEnabled();
}
