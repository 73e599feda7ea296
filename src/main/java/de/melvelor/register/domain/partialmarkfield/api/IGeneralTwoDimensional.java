package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

/**
 * Interface for all common properties for a two-dimensional partial markfield facade
 */
public interface IGeneralTwoDimensional extends IGeneral {

    /**
     * Number of sync marks
     */
    final static int NUMBER_SYNC_MARKS = 3;

    /**
     * Lowest number of marks
     */
    final static int NUMBER_MARKS_MIN = 3;
    /**
     * Highest number of marks
     */
    final static int NUMBER_MARKS_MAX = 22;
    /**
     * Minimum clipping image size
     */
    final static double CLIPPING_SIZE_MIN_MM = 0;
    /**
     * Maximum clipping image size
     */
    final static double CLIPPING_SIZE_MAX_MM = 100;
    /**
     * Default clipping image size
     */
    final static double CLIPPING_SIZE_DEFAULT_MM = 10;


    /**
     * Get the clipping size in x direction
     *
     * @return clipping size in x direction
     */
    IDoubleUnitValueObject getClippingSizeXMm();

    /**
     * Set the clipping size in x direction
     *
     * @param clippingSizeXMm clipping size in x direction
     */
    void setClippingSizeXMm(double clippingSizeXMm);

    /**
     * Get the clipping size in y direction
     *
     * @return clipping size in y direction
     */
    IDoubleUnitValueObject getClippingSizeYMm();

    /**
     * Set the clipping size in y direction
     *
     * @param clippingSizeYMm clipping size in y direction
     */
    void setClippingSizeYMm(double clippingSizeYMm);

}
