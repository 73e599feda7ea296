package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Dot marks; the diameter stays between DIAMETER_MIN_MM and DIAMETER_MAX_MM, and defaults to
 * DIAMETER_DEFAULT_MM.
 */
public interface IMarkDetailsDot extends IMarkDetails {

    /**
	 * Lowest possible mark diameter
	 */
	static final double DIAMETER_MIN_MM = 0.5;
	
	/**
	 * Largest possible mark diameter
	 */
	static final double DIAMETER_MAX_MM = 2.0;
	
	/**
	 * Default mark diameter
	 */
	static final double DIAMETER_DEFAULT_MM = 1.0;

	/**
	 * Returns the diameter of the dot marks
	 * 
	 * @return the diameter of the dot marks
	 * @see IPartialMarkFieldProperties#MARK_WIDTH_MM
	 */
	public IDoubleUnitValueObject getDiameterMm();

    /**
     * Valid range is 0.5 to 2.0 mm, as given by the constants above.
     */
    public void setDiameterMm(double diameterMm);
}
