/*
 * Adds X and Y clipping sizes to the general settings and holds the bounds the two-dimensional
 * facade attaches to returned values.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

public interface IGeneralTwoDimensional extends IGeneral {
    
    /**
     * Three, equal to the minimum mark count below.
     */
    public final int NUMBER_SYNC_MARKS = 3;

    public final int NUMBER_MARKS_MIN = 3;
    public final int NUMBER_MARKS_MAX = 22;
    public final double CLIPPING_SIZE_MIN_MM = 0;
    public final double CLIPPING_SIZE_MAX_MM = 100;
    public final double CLIPPING_SIZE_DEFAULT_MM = 10;
	
    public IDoubleUnitValueObject getClippingSizeXMm();
    
    public void setClippingSizeXMm(double clippingSizeXMm);

    public IDoubleUnitValueObject getClippingSizeYMm();
    
    public void setClippingSizeYMm(double clippingSizeYMm);
}
