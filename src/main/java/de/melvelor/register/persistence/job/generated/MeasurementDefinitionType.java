package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Measurement Definition per Laser
 */
@SuppressWarnings("rawtypes") //$NON-NLS-1$
public class MeasurementDefinitionType implements java.io.Serializable {
    // ------------------------------/
    // - Class/Member Variables -/
    // ------------------------------/
    /**
     * Measuring Method
     */
    private java.lang.String measuringMethod;
    /**
     * the reference value of the field of the
     * partial print mark image that is measured
     */
    private long measuredPartialMarkFieldId;
    /**
     * internal declaration used to store a flag
     * when a measuredPartialMarkFieldId value is set.
     */
    private boolean _hasmeasuredPartialMarkFieldId;
    /**
     * The sequence of field indices of the marking
     * definition that will be measured.
     */
    private List<Long> measuringMarkIndexList;
    /**
     * The sequence of field indices of the marking
     * definition that are used as sequential references
     */
    private List<Long> referenceMarkSequentialIndexList;
    /**
     * The sequence of field indices of the marking
     * definition that function as fixed references
     */
    private List<Long> referenceMarkFixIndexList;
    // ----------------/
    // - Constructors -/
    // ----------------/
    public MeasurementDefinitionType() {
        super();
        // All three lists start empty and are never replaced. Count and getter methods therefore
        // never meet a null list.
        this.measuringMarkIndexList = new ArrayList<Long>();
        this.referenceMarkSequentialIndexList = new ArrayList<Long>();
        this.referenceMarkFixIndexList = new ArrayList<Long>();
    }
    // -----------/
    // - Methods -/
    // -----------/
    /**
     * Adds a measuring mark index.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values
     */
    public void addMeasuringMarkIndex(final long vMeasuringMarkIndex) throws IndexOutOfBoundsException {
        //-- check maximum size
        if (measuringMarkIndexList.size() >= 20) {
            // Each of the three lists holds at most 20 values. The check runs before the add, so a
            // rejected 21st value leaves the list unchanged.
            throw new IndexOutOfBoundsException("addMeasuringMarkIndex has a maximum of 20"); //$NON-NLS-1$
        }
        measuringMarkIndexList.add(new Long(vMeasuringMarkIndex));
    }
    /**
     * Inserts a measuring mark index at the given position.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values or the index
     *             is outside the bounds of the collection
     * @param index
     * @param vMeasuringMarkIndex
     */
    public void addMeasuringMarkIndex(final int index, final long vMeasuringMarkIndex)
            throws IndexOutOfBoundsException {
        //-- check maximum size
        if (measuringMarkIndexList.size() >= 20) {
            throw new IndexOutOfBoundsException("addMeasuringMarkIndex has a maximum of 20"); //$NON-NLS-1$
        }
        // The size limit is checked first. ArrayList then throws IndexOutOfBoundsException for
        // index < 0 or index > size; index == size appends.
        measuringMarkIndexList.add(index, new Long(vMeasuringMarkIndex));
    }
    /**
     * Adds a fixed reference mark index.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values
     */
    public void addReferenceMarkFixIndex(final long vReferenceMarkFixIndex) throws IndexOutOfBoundsException {
        //-- check maximum size
        if (referenceMarkFixIndexList.size() >= 20) {
            throw new IndexOutOfBoundsException("addReferenceMarkFixIndex has a maximum of 20"); //$NON-NLS-1$
        }
        referenceMarkFixIndexList.add(new Long(vReferenceMarkFixIndex));
    }
    /**
     * Inserts a fixed reference mark index at the given position.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values or the index
     *             is outside the bounds of the collection
     * @param index
     * @param vReferenceMarkFixIndex
     */
    public void addReferenceMarkFixIndex(final int index, final long vReferenceMarkFixIndex)
            throws IndexOutOfBoundsException {
        //-- check maximum size
        if (referenceMarkFixIndexList.size() >= 20) {
            throw new IndexOutOfBoundsException("addReferenceMarkFixIndex has a maximum of 20"); //$NON-NLS-1$
        }
        // Same rule as the other positional adds: the cap of 20 first, then the list's own range
        // check from 0 to size.
        referenceMarkFixIndexList.add(index, new Long(vReferenceMarkFixIndex));
    }
    /**
     * Adds a sequential reference mark index.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values
     */
    public void addReferenceMarkSequentialIndex(final long vReferenceMarkSequentialIndex)
            throws IndexOutOfBoundsException {
        //-- check maximum size
        if (referenceMarkSequentialIndexList.size() >= 20) {
            throw new IndexOutOfBoundsException("addReferenceMarkSequentialIndex has a maximum of 20"); //$NON-NLS-1$
        }
        referenceMarkSequentialIndexList.add(new Long(vReferenceMarkSequentialIndex));
    }
    /**
     * Inserts a sequential reference mark index at the given position.
     * 
     * @throws java.lang.IndexOutOfBoundsException
     *             if the collection already holds 20 values or the index
     *             is outside the bounds of the collection
     * @param index
     * @param vReferenceMarkSequentialIndex
     */
    public void addReferenceMarkSequentialIndex(final int index, final long vReferenceMarkSequentialIndex)
            throws IndexOutOfBoundsException {
        //-- check maximum size
        if (referenceMarkSequentialIndexList.size() >= 20) {
            throw new IndexOutOfBoundsException("addReferenceMarkSequentialIndex has a maximum of 20"); //$NON-NLS-1$
        }
        // Same rule as the other positional adds: the cap of 20 first, then the list's own range
        // check from 0 to size.
        referenceMarkSequentialIndexList.add(index, new Long(vReferenceMarkSequentialIndex));
    }
    /**
     * Method deleteMeasuredPartialMarkFieldId
     */
    public void deleteMeasuredPartialMarkFieldId() {
        // Only the flag is cleared. The old value stays in place, getMeasuredPartialMarkFieldId
        // still returns it, and equals and hashCode still use it.
        this._hasmeasuredPartialMarkFieldId= false;
    }//-- void deleteMeasuredPartialMarkFieldId() 
    /**
     * Method enumerateMeasuringMarkIndex
     */
    public java.util.Enumeration<Long> enumerateMeasuringMarkIndex() {
        // The enumeration reads the live list. Changing the list while enumerating makes the
        // underlying iterator throw ConcurrentModificationException.
        return java.util.Collections.enumeration(measuringMarkIndexList);
    } //-- java.util.Enumeration enumerateMeasuringMarkIndex() 
    /**
     * Method enumerateReferenceMarkFixIndex
     */
    public java.util.Enumeration<Long> enumerateReferenceMarkFixIndex() {
        return java.util.Collections.enumeration(referenceMarkFixIndexList);
    } //-- java.util.Enumeration enumerateReferenceMarkFixIndex() 
    /**
     * Method enumerateReferenceMarkSequentialIndex
     */
    public java.util.Enumeration<Long> enumerateReferenceMarkSequentialIndex() {
        return java.util.Collections.enumeration(referenceMarkSequentialIndexList);
    }
    /**
     * Method equals
     * 
     * 
     * 
     * @param obj
     */
    public boolean equals(final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        if (obj instanceof MeasurementDefinitionType) {
        MeasurementDefinitionType temp = (MeasurementDefinitionType)obj;
        if (this.measuringMethod != null) {
            if (temp.measuringMethod == null) return false;
            else if(this.measuringMethod != temp.measuringMethod) {
                // Castor's CycleBreaker guards against endless recursion when object graphs refer
                // back to themselves. A true result means this object is already being compared
                // further up the call stack. Every handle taken here must be released again, or
                // later comparisons of the same object would be skipped.
                boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.measuringMethod);
                boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.measuringMethod);
                // If only one side is already in progress, the objects are treated as unequal.
                // Only the side whose handle this call took, the one that returned false, is
                // released; the other still belongs to the outer call.
                if (thcycle != tmcycle) {
                    if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMethod); }
                    if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMethod); }
                    return false;
                }
                // When both sides are already in progress, the field is not compared again and
                // counts as equal, so the comparison can finish.
                if (!thcycle) {
                    if(!this.measuringMethod.equals(temp.measuringMethod)) {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMethod);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMethod);
                        return false;
                    } else {
                        // Handles are released on the equal path too, not only before returning
                        // false, so the next comparison starts clean.
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMethod);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMethod);
                    }
                }
            }
        }
        else if (temp.measuringMethod != null)
            return false;
        // The id is compared even when the flag says it is unset. Two objects that differ only in
        // a deleted id are still unequal.
        if( this.measuredPartialMarkFieldId != temp.measuredPartialMarkFieldId)
            return false;
        // The presence flag is compared separately. An id of 0 that was set does not equal a
        // default 0 that was never set.
        if( this._hasmeasuredPartialMarkFieldId != temp._hasmeasuredPartialMarkFieldId)
            return false;
        // The constructor assigns all three lists and no method here replaces them. The null
        // branches are therefore not reached through this class's own methods.
        if (this.measuringMarkIndexList != null) {
            if (temp.measuringMarkIndexList == null) return false;
            else if(this.measuringMarkIndexList != temp.measuringMarkIndexList) {
                boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.measuringMarkIndexList);
                boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.measuringMarkIndexList);
                if (thcycle != tmcycle) {
                    if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMarkIndexList); }
                    if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMarkIndexList); }
                    return false;
                }
                if (!thcycle) {
                    // List equality depends on order and duplicates, so [1, 2] and [2, 1] are
                    // unequal, and so are [1] and [1, 1].
                    if(!this.measuringMarkIndexList.equals(temp.measuringMarkIndexList)) {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMarkIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMarkIndexList);
                        return false;
                    } else {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMarkIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.measuringMarkIndexList);
                    }
                }
            }
        }
        else if (temp.measuringMarkIndexList != null)
            return false;
        if (this.referenceMarkSequentialIndexList != null) {
            if (temp.referenceMarkSequentialIndexList == null) return false;
            else if(this.referenceMarkSequentialIndexList != temp.referenceMarkSequentialIndexList) {
                boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.referenceMarkSequentialIndexList);
                boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.referenceMarkSequentialIndexList);
                if (thcycle != tmcycle) {
                    if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkSequentialIndexList); }
                    if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkSequentialIndexList); }
                    return false;
                }
                if (!thcycle) {
                    if(!this.referenceMarkSequentialIndexList.equals(temp.referenceMarkSequentialIndexList)) {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkSequentialIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkSequentialIndexList);
                        return false;
                    } else {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkSequentialIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkSequentialIndexList);
                    }
                }
            }
        }
        else if (temp.referenceMarkSequentialIndexList != null)
            return false;
        if (this.referenceMarkFixIndexList != null) {
            if (temp.referenceMarkFixIndexList == null) return false;
            else if(this.referenceMarkFixIndexList != temp.referenceMarkFixIndexList) {
                boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(this.referenceMarkFixIndexList);
                boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.referenceMarkFixIndexList);
                if (thcycle != tmcycle) {
                    if (!thcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkFixIndexList); }
                    if (!tmcycle) { org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkFixIndexList); }
                    return false;
                }
                if (!thcycle) {
                    if(!this.referenceMarkFixIndexList.equals(temp.referenceMarkFixIndexList)) {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkFixIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkFixIndexList);
                        return false;
                    } else {
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkFixIndexList);
                        org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.referenceMarkFixIndexList);
                    }
                }
            }
        }
        else if (temp.referenceMarkFixIndexList != null)
            return false;
        return true;
        } return false;
    }
    /**
     * Returns the value of field 'measuredPartialMarkFieldId'.
     * The field 'measuredPartialMarkFieldId' has the following
     * description: the reference value of the field of the
     *  partial print mark image that is measured
     * 
     * 
     * 
     * @return long
     * @return the value of field 'measuredPartialMarkFieldId'.
     */
    public long getMeasuredPartialMarkFieldId() {
        // Returns the stored value whatever the flag says, which is 0 if it was never set. Callers
        // use hasMeasuredPartialMarkFieldId to tell the cases apart.
        return this.measuredPartialMarkFieldId;
    }
    /**
     * Returns the value of field 'measuringMarkIndex' at the given
     * index.
     * 
     * @param index
     * @return the value of field 'measuringMarkIndex' at the given
     *         index.
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public long getMeasuringMarkIndex(final int index) throws IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.measuringMarkIndexList.size()) {
            // The message shows the valid range. On an empty list it reads [0..-1].
            throw new IndexOutOfBoundsException("getMeasuringMarkIndex: Index value '" + index
                    + "' not in range [0.." + (this.measuringMarkIndexList.size() - 1) + "]");
        }
        
        return ((Long)measuringMarkIndexList.get(index)).longValue();
    }//-- long getMeasuringMarkIndex(int) 
    /**
     * Returns the value of field 'measuringMarkIndex'.
     * 
     * @return the value of field 'measuringMarkIndex'.
     */
    public long[] getMeasuringMarkIndex() {
        // Returns a new array, so writing to it never changes the list. An empty list gives a
        // zero-length array, never null.
        int size = measuringMarkIndexList.size();
        long[] array = new long[size];
        Iterator iter = measuringMarkIndexList.iterator();
        for (int index = 0; index < size; index++) {
            array[index] = ((Long)iter.next()).longValue();
        }
        return array;
    }
    /**
     * Method getMeasuringMarkIndexCount
     */
    public int getMeasuringMarkIndexCount() {
        // Always between 0 and 20 when only the add methods fill the list. The array setter does
        // not enforce the limit.
        return this.measuringMarkIndexList.size();
    }
    /**
     * Returns the value of field 'measuringMethod'. The field
     * 'measuringMethod' has the following description: Measuring
     * Method
     * 
     * 
     * 
     * @return String
     * @return the value of field 'measuringMethod'.
     */
    public java.lang.String getMeasuringMethod() {
        return this.measuringMethod;
    }
    /**
     * Returns the value of field 'referenceMarkFixIndex' at the
     * given index.
     * 
     * @param index
     * @return the value of field 'referenceMarkFixIndex' at the
     *         given index.
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public long getReferenceMarkFixIndex(final int index) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.referenceMarkFixIndexList.size()) {
            throw new IndexOutOfBoundsException("getReferenceMarkFixIndex: Index value '" + index
                    + "' not in range [0.." + (this.referenceMarkFixIndexList.size() - 1) + "]");
        }
        return ((Long)referenceMarkFixIndexList.get(index)).longValue();
    }
    /**
     * Returns the value of field 'referenceMarkFixIndex'.
     * 
     * @return the value of field 'referenceMarkFixIndex'.
     */
    public long[] getReferenceMarkFixIndex() {
        int size = referenceMarkFixIndexList.size();
        long[] array = new long[size];
        Iterator iter = referenceMarkFixIndexList.iterator();
        for (int index = 0; index < size; index++) {
            array[index] = ((Long)iter.next()).longValue();
        }
        return array;
    }
    /**
     * Method getReferenceMarkFixIndexCount
     */
    public int getReferenceMarkFixIndexCount() {
        return this.referenceMarkFixIndexList.size();
    }
    /**
     * Returns the value of field 'referenceMarkSequentialIndex' at
     * the given index.
     * 
     * @param index
     * @return the value of field 'referenceMarkSequentialIndex' at
     *         the given index.
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public long getReferenceMarkSequentialIndex(final int index) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.referenceMarkSequentialIndexList.size()) {
            throw new IndexOutOfBoundsException("getReferenceMarkSequentialIndex: Index value '"
                    + index + "' not in range [0.." + (this.referenceMarkSequentialIndexList.size() - 1)
                    + "]");
        }
        return ((Long)referenceMarkSequentialIndexList.get(index)).longValue();
    }
    /**
     * Returns the value of field 'referenceMarkSequentialIndex'.
     * 
     * @return the value of field 'referenceMarkSequentialIndex'.
     */
    public long[] getReferenceMarkSequentialIndex() {
        int size = referenceMarkSequentialIndexList.size();
        long[] array = new long[size];
        Iterator iter = referenceMarkSequentialIndexList.iterator();
        for (int index = 0; index < size; index++) {
            array[index] = ((Long)iter.next()).longValue();
        }
        return array;
    }
    /**
     * Method getReferenceMarkSequentialIndexCount
     */
    public int getReferenceMarkSequentialIndexCount() {
        return this.referenceMarkSequentialIndexList.size();
    }
    /**
     * Method hasMeasuredPartialMarkFieldId
     */
    public boolean hasMeasuredPartialMarkFieldId() {
        return this._hasmeasuredPartialMarkFieldId;
    }
    /**
     * Method hashCode
     */
    public int hashCode() {
        // The hash uses the usual 17/37 scheme. Each field multiplies the running value by 37 and
        // adds its own hash, so field order changes the result.
        int resultHc = 17;
        // A field already being hashed higher up the call stack is left out instead of recursing.
        // Its handle is released right after use.
        if (this.measuringMethod != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.measuringMethod)) {
            resultHc = 37*resultHc+this.measuringMethod.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMethod);
        }
        // This folds the 64-bit id into an int by XORing its high and low halves. For example, 5
        // gives 5, and 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
        resultHc = 37 * resultHc + (int) (this.measuredPartialMarkFieldId ^ (this.measuredPartialMarkFieldId >>> 32));
        // The flag adds 1 when unset and 0 when set. That keeps the hash consistent with equals,
        // which also compares the flag.
        resultHc = 37 * resultHc + ((!this._hasmeasuredPartialMarkFieldId)?1:0);
        if (this.measuringMarkIndexList != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.measuringMarkIndexList)) {
            resultHc = 37*resultHc+this.measuringMarkIndexList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.measuringMarkIndexList);
        }
        if (this.referenceMarkSequentialIndexList != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.referenceMarkSequentialIndexList)) {
            resultHc = 37*resultHc+this.referenceMarkSequentialIndexList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkSequentialIndexList);
        }
        if (this.referenceMarkFixIndexList != null && !org.castor.core.util.CycleBreaker.startingToCycle(this.referenceMarkFixIndexList)) {
            resultHc = 37*resultHc+this.referenceMarkFixIndexList.hashCode();
            org.castor.core.util.CycleBreaker.releaseCycleHandle(this.referenceMarkFixIndexList);
        }
        return resultHc;
    }
    /**
     * Method isValid
     */
    public boolean isValid() {
        // Only ValidationException turns into false. Any other exception thrown during validation
        // propagates to the caller.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    /**
     * Method iterateMeasuringMarkIndex
     */
    public java.util.Iterator<Long> iterateMeasuringMarkIndex() {
        // This is the list's own iterator. Its remove() deletes from the stored list directly.
        return this.measuringMarkIndexList.iterator();
    }
    /**
     * Method iterateReferenceMarkFixIndex
     */
    public java.util.Iterator<Long> iterateReferenceMarkFixIndex() {
        return this.referenceMarkFixIndexList.iterator();
    }
    /**
     * Method iterateReferenceMarkSequentialIndex
     */
    public java.util.Iterator<Long> iterateReferenceMarkSequentialIndex() {
        return this.referenceMarkSequentialIndexList.iterator();
    }
    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        // Castor's Marshaller validates before writing unless configured otherwise, so an invalid
        // object can throw ValidationException here.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    /**
     * Method removeAllMeasuringMarkIndex
     */
    public void removeAllMeasuringMarkIndex() {
        this.measuringMarkIndexList.clear();
    }
    /**
     * Method removeAllReferenceMarkFixIndex
     */
    public void removeAllReferenceMarkFixIndex() {
        this.referenceMarkFixIndexList.clear();
    }
    /**
     * Method removeAllReferenceMarkSequentialIndex
     */
    public void removeAllReferenceMarkSequentialIndex() {
        this.referenceMarkSequentialIndexList.clear();
    }
    /**
     * Method removeMeasuringMarkIndex
     * 
     * 
     * 
     * @param vMeasuringMarkIndex
     */
    public boolean removeMeasuringMarkIndex(final long vMeasuringMarkIndex) {
    	// Boxing to Long selects List.remove(Object), which removes the first element with that
    	// value. Passing a primitive would select remove(int) and delete by position instead. The
    	// result is false when the value is absent; only one copy of a duplicate is removed.
    	boolean removed = measuringMarkIndexList.remove(new Long(vMeasuringMarkIndex));
        return removed;
    }
    /**
     * Method removeMeasuringMarkIndexAt
     * 
     * 
     * 
     * @param index
     */
    public long removeMeasuringMarkIndexAt(final int index) {
        // This removes by position. There is no local bounds check, so a bad index throws the
        // list's own IndexOutOfBoundsException.
        Object obj = measuringMarkIndexList.remove(index); 
        return ((Long)obj).longValue();
    }
    /**
     * Method removeReferenceMarkFixIndex
     * 
     * 
     * 
     * @param vReferenceMarkFixIndex
     */
    public boolean removeReferenceMarkFixIndex(final long vReferenceMarkFixIndex) {
        // Boxing selects remove by value, not by position; only the first match goes.
        boolean removed = referenceMarkFixIndexList.remove(new Long(vReferenceMarkFixIndex));
        return removed;
    }
    /**
     * Method removeReferenceMarkFixIndexAt
     * 
     * 
     * 
     * @param index
     */
    public long removeReferenceMarkFixIndexAt(final int index) {
        // Positional remove; range errors come from the list itself.
        Object obj = referenceMarkFixIndexList.remove(index); 
        return ((Long)obj).longValue();
    }
    /**
     * Method removeReferenceMarkSequentialIndex
     * 
     * 
     * 
     * @param vReferenceMarkSequentialIndex
     */
    public boolean removeReferenceMarkSequentialIndex(final long vReferenceMarkSequentialIndex) {
        // Boxing selects remove by value, not by position; only the first match goes.
        boolean removed = referenceMarkSequentialIndexList.remove(new Long(vReferenceMarkSequentialIndex));
        return removed;
    }
    /**
     * Method removeReferenceMarkSequentialIndexAt
     * 
     * 
     * 
     * @param index
     */
    public long removeReferenceMarkSequentialIndexAt(final int index) {
        // Positional remove; range errors come from the list itself.
        Object obj = referenceMarkSequentialIndexList.remove(index); 
        return ((Long)obj).longValue();
    }
    /**
     * Sets the value of field 'measuredPartialMarkFieldId'. The
     * field 'measuredPartialMarkFieldId' has the following
     * description: the reference value of the field of the
     *  partial print mark image that is measured
     * 
     * 
     * 
     * @param measuredPartialMarkFieldId the value of field
     * 'measuredPartialMarkFieldId'.
     */
    public void setMeasuredPartialMarkFieldId(final long measuredPartialMarkFieldId) {
        this.measuredPartialMarkFieldId = measuredPartialMarkFieldId;
        // Setting any value, including 0, marks the id as present.
        this._hasmeasuredPartialMarkFieldId = true;
    }
    /**
     * Sets the value of field 'measuringMarkIndex' at the given
     * index.
     * 
     * @param index
     * @param vMeasuringMarkIndex
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public void setMeasuringMarkIndex(final int index, final long vMeasuringMarkIndex)
            throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.measuringMarkIndexList.size()) {
            throw new IndexOutOfBoundsException("setMeasuringMarkIndex: Index value '" + index
                    + "' not in range [0.." + (this.measuringMarkIndexList.size() - 1) + "]");
        }
        // Replacing an element does not change the size, so the limit of 20 needs no check here.
        this.measuringMarkIndexList.set(index, new Long(vMeasuringMarkIndex));
    }
    /**
     * Sets the value of field 'measuringMarkIndex'.
     * 
     * @param vMeasuringMarkIndexArray
     */
    public void setMeasuringMarkIndex(final long[] vMeasuringMarkIndexArray) {
        //-- copy array
    	measuringMarkIndexList.clear();
        // The list is cleared first, then refilled in array order. The limit of 20 is not applied,
        // so a longer array is stored as is. A null array throws NullPointerException here, after
        // the clear, which leaves the list empty.
        for (int i = 0; i < vMeasuringMarkIndexArray.length; i++) {
        	measuringMarkIndexList.add(new Long(vMeasuringMarkIndexArray[i]));
        }
    }
    /**
     * Sets the value of field 'measuringMethod'. The field
     * 'measuringMethod' has the following description: Measuring
     * Method
     * 
     * 
     * 
     * @param measuringMethod the value of field 'measuringMethod'.
     */
    public void setMeasuringMethod(final java.lang.String measuringMethod) {
        // Null is accepted and stored; equals and hashCode handle a null method.
        this.measuringMethod = measuringMethod;
    }
    /**
     * Sets the value of field 'referenceMarkFixIndex' at the
     * given index.
     * 
     * @param index
     * @param vReferenceMarkFixIndex
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public void setReferenceMarkFixIndex(final int index, final long vReferenceMarkFixIndex)
            throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.referenceMarkFixIndexList.size()) {
            throw new IndexOutOfBoundsException("setReferenceMarkFixIndex: Index value '" + index
                    + "' not in range [0.." + (this.referenceMarkFixIndexList.size() - 1) + "]");
        }
        this.referenceMarkFixIndexList.set(index, new Long(vReferenceMarkFixIndex));
    }
    /**
     * Sets the value of field 'referenceMarkFixIndex'.
     * 
     * @param vReferenceMarkFixIndexArray
     */
    public void setReferenceMarkFixIndex(final long[] vReferenceMarkFixIndexArray) {
        // -- copy array
        referenceMarkFixIndexList.clear();
        // Cleared and then refilled in array order without the limit of 20. A null array leaves
        // the list empty and throws.
        for (int i = 0; i < vReferenceMarkFixIndexArray.length; i++) {
            this.referenceMarkFixIndexList.add(new Long(vReferenceMarkFixIndexArray[i]));
        }
    }
    /**
     * Sets the value of field 'referenceMarkSequentialIndex' at
     * the given index.
     * 
     * @param index
     * @param vReferenceMarkSequentialIndex
     * @throws java.lang.IndexOutOfBoundsException
     *             if the index given outside the bounds of the collection
     */
    public void setReferenceMarkSequentialIndex(final int index,
            final long vReferenceMarkSequentialIndex) throws IndexOutOfBoundsException {
        // check bounds for index
        if (index < 0 || index >= this.referenceMarkSequentialIndexList.size()) {
            throw new IndexOutOfBoundsException("setReferenceMarkSequentialIndex: Index value '"
                    + index + "' not in range [0.." + (this.referenceMarkSequentialIndexList.size() - 1)
                    + "]");
        }
        this.referenceMarkSequentialIndexList.set(index, new Long(vReferenceMarkSequentialIndex));
    }
    /**
     * Sets the value of field 'referenceMarkSequentialIndex'.
     * 
     * @param vReferenceMarkSequentialIndexArray
     */
    public void setReferenceMarkSequentialIndex(final long[] vReferenceMarkSequentialIndexArray) {
        //-- copy array
    	referenceMarkSequentialIndexList.clear();
        // Cleared and then refilled in array order without the limit of 20. A null array leaves
        // the list empty and throws.
        for (int i = 0; i < vReferenceMarkSequentialIndexArray.length; i++) {
        	this.referenceMarkSequentialIndexList.add(new Long(vReferenceMarkSequentialIndexArray[i]));
        }
    }
    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     */
    public static MeasurementDefinitionType unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Unmarshaller returns Object, so the cast relies on the class argument naming this type.
        return (MeasurementDefinitionType) org.exolab.castor.xml.Unmarshaller.unmarshal(
                MeasurementDefinitionType.class, reader);
    }
    /**
     * Method validate
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Checks this object against the constraints Castor holds for the type; failures are
        // reported as ValidationException.
        validator.validate(this);
    }
}
