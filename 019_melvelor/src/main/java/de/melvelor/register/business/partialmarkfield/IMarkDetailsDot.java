/*
 * Adds a diameter to the mark details; its bounds of 0.5 to 2.0 mm and default of 1.0 mm are
 * declared here.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IMarkDetailsDot extends IMarkDetails {
    
    public final double DIAMETER_MIN_MM = 0.5;
    public final double DIAMETER_MAX_MM = 2.0;
    public final double DIAMETER_DEFAULT_MM = 1.0;

	public IDoubleUnitValueObject getDiameterMm();
	
	public void setDiameterMm(double ap_diameter_mm);
}
