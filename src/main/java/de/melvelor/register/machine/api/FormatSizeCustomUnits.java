/*
 * Exposes a format size in millimeters, custom units and a millimeter factor.
 */
package de.melvelor.register.machine.api;

public interface FormatSizeCustomUnits {

	int getMillimeters();
	
	double getMmFactor();
	
	int getCustomUnits();	
}
