package de.melvelor.register.domainjob.api.job.printunit.measurement.definition;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Which marks a print unit measures and which it refers to. The iterators yield Long while the
 * indexed accessors take and return int, so callers mixing the two must convert.
 * setMeasuredPartialMarkFieldId takes a long but the getter returns int, so keep ids within int
 * range.
 */
public interface DomainPrintUnitMeasurementDefinition extends Serializable
{

    /**
     * Method to get the content of property "measuringMethod"
     *
     * @return   java.lang.String
     */
    String getMeasuringMethod();

    /**
     * Method to set the content of property "measuringMethod"
     *
     * @param measuringMethod java.lang.String
     */
    void setMeasuringMethod(String measuringMethod);

    /**
     * Method to get the id of the measured partial mark field
     *
     * @return   int
     */
    int getMeasuredPartialMarkFieldId();

    /**
     * Method to set the id of the measured partial mark field
     *
     * @param vMeasuredPartialMarkField long
     */
    void setMeasuredPartialMarkFieldId(long vMeasuredPartialMarkField);

    /**
     * Method that removes all elements from "measuringMarks"
     */
    void removeMeasuringMarks();

    /**
     * Method to get an iterator for all the elements in "measuringMarks"
     *
     * @return   java.util.Iterator
     */
    Iterator<Long> getMeasuringMarksIterator();

    /**
     * Method to get the number of array elements in "measuringMarks"
     *
     * @return   int
     */
    int getMeasuringMarkIndexCount();

    /**
     * Two kinds of int: the argument is a position in measuringMarks, and the result is the value
     * stored at that position.
     */
    int getMeasuringMarkIndex(int index);

    /**
     * Only measuringMarks can be overwritten in place. The reference mark lists have no setter, so
     * changing one of their elements means removing it and adding it again.
     */
    void setMeasuringMarkIndex(int index, int value);

    void addMeasuringMarkIndex(int vMeasuringMarks);

    /**
     * Method that removes one element "measuringMarks" from the list
     *
     * @param vMeasuringMarks int
     *
     * @return   boolean
     */
    boolean removeMeasuringMarkIndex(int vMeasuringMarks);

    /**
     * Method that removes all elements from "referenceMarksFix"
     */
    void removeReferenceMarksFix();

    /**
     * Method to get an iterator for all the elements in "referenceMarksFix"
     *
     * @return   java.util.Iterator
     */
    Iterator<Long> getReferenceMarksFixIterator();

    /**
     * Method to get the number of array elements in "referenceMarksFix"
     *
     * @return   int
     */
    int getReferenceMarksFixIndexCount();

    /**
     * As with getMeasuringMarkIndex, the argument is a position and the result is the stored
     * value.
     */
    int getReferenceMarksFixIndex(int index);

    /**
     * Method to add a new element at the end of the list of "referenceMarksFix"
     *
     * @param vReferenceMarksFix int
     */
    void addReferenceMarksFixIndex(int vReferenceMarksFix);

    /**
     * Method that removes one element "referenceMarksFix" from the list
     *
     * @param vReferenceMarksFix int
     *
     * @return   boolean
     */
    boolean removeReferenceMarksFixIndex(int vReferenceMarksFix);

    /**
     * Method that removes all elements from "referenceMarksSequential"
     */
    void removeReferenceMarksSequential();

    /**
     * Method to get an iterator for all the elements in "referenceMarksSequential"
     *
     * @return   java.util.Iterator
     */
    Iterator<Long> getReferenceMarksSequentialIterator();

    /**
     * Method to get the number of array elements in "referenceMarksSequential"
     *
     * @return   int
     */
    int getReferenceMarksSequentialIndexCount();

    /**
     * Method to get one particular element <i>index</i> from "referenceMarksSequential"
     *
     * @param index
     *                   is the <i>index</i> of the element to get
     * @return   int value
     */
    int getReferenceMarksSequentialIndex(int index);

    /**
     * Method to add a new element at the end of the list of "referenceMarksSequential"
     *
     * @param vReferenceMarksSequential int
     */
    void addReferenceMarksSequentialIndex(int vReferenceMarksSequential);

    /**
     * Method that removes one element "referenceMarksSequential" from the list
     *
     * @param vReferenceMarksSequential int
     *
     * @return   boolean
     */
    boolean removeReferenceMarksSequentialIndex(int vReferenceMarksSequential);
}
