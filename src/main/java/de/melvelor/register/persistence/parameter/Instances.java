/*
 * Five constants, with no fields or methods of their own.
 */
package de.melvelor.register.persistence.parameter;

public enum Instances {
	
	CONFIGURATION, 
	CONTROLLER_PARAMETERS, 
	TRAVERSEBAR_CONFIGURATION,
	TEMP_CONFIGURATION,
	APPLICATION_STATE;
}
