package de.melvelor.register.model.elements.formatsize;

/**
 * The size of a format given in metric units.
 * 
 */
public interface FormatSizeMetricUnits {
	
	/**
	 * Size in millimeters, which may be fractional.
	 */
	public double getSizeMillimeters();
	
	/**
	 * Size in whole micrometers.
	 */
	public int getSizeMicrometers();
	
}
