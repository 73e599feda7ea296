package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * A job record with scalar fields, three ordered lists and XML marshalling through Castor. id and
 * isGood are primitives and cannot be null, so each keeps a separate presence flag. equals and
 * hashCode use CycleBreaker so that object graphs that refer back to themselves do not recurse
 * without end.
 */
public class JobType implements java.io.Serializable {

    private String version;

    /**
     * Holds 0 until set. Whether it was set is tracked by _hasid, not by this value.
     */
    private long id;

    /**
     * keeps track of state for field: id
     */
    private boolean _hasid;

    private String name;

    private String customer;

    private Date created;

    private Date lastModified;

    private String description;

    /**
     * Defaults to false. Whether it was set is tracked by _hasisGood.
     */
    private boolean isGood;

    /**
     * keeps track of state for field: isGood
     */
    private boolean _hasisGood;

    private Date processDataLastModified;

    private GlobalProperties globalProperties;

    /**
     * Holds at most 20 entries when filled through addPrintUnit. The array setter does not check
     * that limit.
     */
    private List<PrintUnit> printUnitList;

    private List<PartialMarkField> partialMarkFieldList;

    private List<PartialDotMarkField> partialDotMarkFieldList;


      //----------------/
     //- Constructors -/
    //----------------/

    public JobType() {
        super();
        // The constructor creates all three lists and no method here replaces them, so the list
        // methods use them without null checks. equals and hashCode still test them for null.
        this.printUnitList = new ArrayList<PrintUnit>();
        this.partialMarkFieldList = new ArrayList<PartialMarkField>();
        this.partialDotMarkFieldList = new ArrayList<PartialDotMarkField>();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPartialDotMarkField(final PartialDotMarkField vPartialDotMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        // No size cap applies to this list, unlike printUnitList. Null elements are accepted and
        // stored.
        this.partialDotMarkFieldList.add(vPartialDotMarkField);
    }

    /**
     * 
     * 
     * @param index
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        // The index may range from 0 to size inclusive; outside that, ArrayList throws
        // IndexOutOfBoundsException.
        this.partialDotMarkFieldList.add(index, vPartialDotMarkField);
    }

    /**
     * 
     * 
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPartialMarkField(final PartialMarkField vPartialMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        this.partialMarkFieldList.add(vPartialMarkField);
    }

    /**
     * 
     * 
     * @param index
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        this.partialMarkFieldList.add(index, vPartialMarkField);
    }

    /**
     * 
     * 
     * @param vPrintUnit
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPrintUnit(final PrintUnit vPrintUnit)
        throws java.lang.IndexOutOfBoundsException
    {
        // check for maximum size
        if (printUnitList.size() >= 20) {
            // Thrown when the list already holds 20 units, so these methods never let it grow past
            // 20. The exception type is reused for a size limit even though no index is involved.
            throw new IndexOutOfBoundsException("addPrintUnit has a maximum of 20");
        }

        this.printUnitList.add(vPrintUnit);
    }

    /**
     * 
     * 
     * @param index
     * @param vPrintUnit
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addPrintUnit(final int index, final PrintUnit vPrintUnit)
        throws java.lang.IndexOutOfBoundsException
    {
        // check for maximum size
        if (printUnitList.size() >= 20) {
            // The size check runs before the index is looked at. On a full list, a bad index still
            // gets the size-limit message rather than the list's own index error.
            throw new IndexOutOfBoundsException("addPrintUnit has a maximum of 20");
        }

        // ArrayList.add(int, E) accepts an index from 0 to size inclusive. An index equal to size
        // appends; anything outside that range throws IndexOutOfBoundsException from the list.
        this.printUnitList.add(index, vPrintUnit);
    }

    public void deleteId()
    {
        // Only the presence flag is cleared. id keeps its value, so getId still returns it and
        // equals and hashCode still include it.
        this._hasid= false;
    }

    public void deleteIsGood()
    {
        this._hasisGood= false;
    }

    /**
     * 
     * 
     * @return Enumeration
     */
    public Enumeration<? extends PartialDotMarkField> enumeratePartialDotMarkField()
    {
        // The enumeration wraps an iterator over the live list, so changing the list while
        // enumerating makes nextElement throw ConcurrentModificationException.
        return Collections.enumeration(this.partialDotMarkFieldList);
    }

    /**
     * 
     * 
     * @return Enumeration
     */
    public Enumeration<? extends PartialMarkField> enumeratePartialMarkField()
    {
        return Collections.enumeration(this.partialMarkFieldList);
    }

    /**
     * 
     * 
     * @return Enumeration
     */
    public Enumeration<? extends PrintUnit> enumeratePrintUnit()
    {
        return Collections.enumeration(this.printUnitList);
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    @Override()
    public boolean equals(
            final Object obj)
    {
        if ( this == obj ) { return true; }

        if (obj instanceof JobType) {

        JobType temp = (JobType)obj;
        // Nulls and identity are settled first: two nulls are equal, one null is unequal, and the
        // same reference skips the deeper check without touching CycleBreaker. Every reference
        // field below repeats this pattern.
        if (this.version != null) {
            if (temp.version == null) { return false; }
            else if (this.version != temp.version) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.version);
                // Both sides are registered with CycleBreaker before comparing. startingToCycle
                // returns true when that object is already being compared higher up this call
                // chain. A false result is treated as a handle this call now holds and must
                // release.
                boolean tmcycle = CycleBreaker.startingToCycle(temp.version);

                // If only one side is already in progress, the two object graphs differ in shape,
                // so the fields are unequal. Only the handle just taken is released; the
                // in-progress side belongs to an outer call.
                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.version);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.version);
                    return false;
                }

                // When both sides are already in progress, the field counts as equal and is not
                // compared again. This is what stops the recursion on graphs that refer back to
                // themselves.
                if (!thcycle) {
                    if (!(this.version.equals(temp.version))) {

                        // Every exit after a handle is taken releases both handles. A handle left
                        // held would make later equals or hashCode calls on the same object treat
                        // it as a cycle and skip it.
                        CycleBreaker.releaseCycleHandle(this.version);
                        CycleBreaker.releaseCycleHandle(temp.version);
                        return false;
                    }

                    // After a match both handles are released before the next field, so each field
                    // holds its handles only while its own comparison runs.
                    CycleBreaker.releaseCycleHandle(this.version);
                    CycleBreaker.releaseCycleHandle(temp.version);
                }

            }
        }
        else if (temp.version != null) { return false; }
        // id is compared even when _hasid is false on both sides. Two objects whose id was deleted
        // still differ if their leftover id values differ.
        if (this.id != temp.id) { return false; }
        if (this._hasid != temp._hasid) { return false; }
        if (this.name != null) {
            if (temp.name == null) { return false; }
            else if (this.name != temp.name) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.name);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.name);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.name);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.name);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.name.equals(temp.name))) {

                        CycleBreaker.releaseCycleHandle(this.name);
                        CycleBreaker.releaseCycleHandle(temp.name);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.name);
                    CycleBreaker.releaseCycleHandle(temp.name);
                }

            }
        }
        else if (temp.name != null) { return false; }
        if (this.customer != null) {
            if (temp.customer == null) { return false; }
            else if (this.customer != temp.customer) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.customer);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.customer);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.customer);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.customer);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.customer.equals(temp.customer))) {

                        CycleBreaker.releaseCycleHandle(this.customer);
                        CycleBreaker.releaseCycleHandle(temp.customer);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.customer);
                    CycleBreaker.releaseCycleHandle(temp.customer);
                }

            }
        }
        else if (temp.customer != null) { return false; }
        if (this.created != null) {
            if (temp.created == null) { return false; }
            else if (this.created != temp.created) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.created);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.created);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.created);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.created);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.created.equals(temp.created))) {

                        CycleBreaker.releaseCycleHandle(this.created);
                        CycleBreaker.releaseCycleHandle(temp.created);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.created);
                    CycleBreaker.releaseCycleHandle(temp.created);
                }

            }
        }
        else if (temp.created != null) { return false; }
        if (this.lastModified != null) {
            if (temp.lastModified == null) { return false; }
            else if (this.lastModified != temp.lastModified) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.lastModified);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.lastModified);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.lastModified);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.lastModified);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.lastModified.equals(temp.lastModified))) {

                        CycleBreaker.releaseCycleHandle(this.lastModified);
                        CycleBreaker.releaseCycleHandle(temp.lastModified);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.lastModified);
                    CycleBreaker.releaseCycleHandle(temp.lastModified);
                }

            }
        }
        else if (temp.lastModified != null) { return false; }
        if (this.description != null) {
            if (temp.description == null) { return false; }
            else if (this.description != temp.description) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.description);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.description);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.description);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.description);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.description.equals(temp.description))) {

                        CycleBreaker.releaseCycleHandle(this.description);
                        CycleBreaker.releaseCycleHandle(temp.description);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.description);
                    CycleBreaker.releaseCycleHandle(temp.description);
                }

            }
        }
        else if (temp.description != null) { return false; }
        // isGood is compared whatever _hasisGood says, the same as id.
        if (this.isGood != temp.isGood) { return false; }
        if (this._hasisGood != temp._hasisGood) { return false; }
        if (this.processDataLastModified != null) {
            if (temp.processDataLastModified == null) { return false; }
            else if (this.processDataLastModified != temp.processDataLastModified) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.processDataLastModified);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.processDataLastModified);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.processDataLastModified);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.processDataLastModified);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.processDataLastModified.equals(temp.processDataLastModified))) {

                        CycleBreaker.releaseCycleHandle(this.processDataLastModified);
                        CycleBreaker.releaseCycleHandle(temp.processDataLastModified);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.processDataLastModified);
                    CycleBreaker.releaseCycleHandle(temp.processDataLastModified);
                }

            }
        }
        else if (temp.processDataLastModified != null) { return false; }
        if (this.globalProperties != null) {
            if (temp.globalProperties == null) { return false; }
            else if (this.globalProperties != temp.globalProperties) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.globalProperties);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.globalProperties);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.globalProperties);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.globalProperties);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.globalProperties.equals(temp.globalProperties))) {

                        CycleBreaker.releaseCycleHandle(this.globalProperties);
                        CycleBreaker.releaseCycleHandle(temp.globalProperties);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.globalProperties);
                    CycleBreaker.releaseCycleHandle(temp.globalProperties);
                }

            }
        }
        else if (temp.globalProperties != null) { return false; }
        // Lists are compared with List.equals, which checks elements pairwise in order. The same
        // elements in a different order make the objects unequal.
        if (this.printUnitList != null) {
            if (temp.printUnitList == null) { return false; }
            else if (this.printUnitList != temp.printUnitList) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.printUnitList);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.printUnitList);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.printUnitList);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.printUnitList);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.printUnitList.equals(temp.printUnitList))) {

                        CycleBreaker.releaseCycleHandle(this.printUnitList);
                        CycleBreaker.releaseCycleHandle(temp.printUnitList);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.printUnitList);
                    CycleBreaker.releaseCycleHandle(temp.printUnitList);
                }

            }
        }
        else if (temp.printUnitList != null) { return false; }
        if (this.partialMarkFieldList != null) {
            if (temp.partialMarkFieldList == null) { return false; }
            else if (this.partialMarkFieldList != temp.partialMarkFieldList) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.partialMarkFieldList);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.partialMarkFieldList);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.partialMarkFieldList.equals(temp.partialMarkFieldList))) {

                        CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
                        CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
                    CycleBreaker.releaseCycleHandle(temp.partialMarkFieldList);
                }

            }
        }
        else if (temp.partialMarkFieldList != null) { return false; }
        if (this.partialDotMarkFieldList != null) {
            if (temp.partialDotMarkFieldList == null) { return false; }
            else if (this.partialDotMarkFieldList != temp.partialDotMarkFieldList) {

// ---------------------
// - other object is not the same as this, check for cycles
// ---------------------
// start checking for cycles
                boolean thcycle = CycleBreaker.startingToCycle(this.partialDotMarkFieldList);
                boolean tmcycle = CycleBreaker.startingToCycle(temp.partialDotMarkFieldList);

                if (thcycle != tmcycle) {
                    if (!thcycle) CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
                    if (!tmcycle) CycleBreaker.releaseCycleHandle(temp.partialDotMarkFieldList);
                    return false;
                }

                if (!thcycle) {
                    if (!(this.partialDotMarkFieldList.equals(temp.partialDotMarkFieldList))) {

                        CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
                        CycleBreaker.releaseCycleHandle(temp.partialDotMarkFieldList);
                        return false;
                    }

                    CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
                    CycleBreaker.releaseCycleHandle(temp.partialDotMarkFieldList);
                }

            }
        }
        else if (temp.partialDotMarkFieldList != null) { return false; }
        return true;
    }
    // Anything that is not a JobType, including null, is unequal.
    return false;
    }

    /**
     * Returns the value of field 'created'.
     * 
     * @return the value of field 'Created'.
     */
    public Date getCreated()
    {
        // Returns the stored Date itself. A caller that changes it changes this object, along with
        // its equals and hashCode.
        return this.created;
    }

    /**
     * Returns the value of field 'customer'.
     * 
     * @return the value of field 'Customer'.
     */
    public String getCustomer()
    {
        return this.customer;
    }

    /**
     * Returns the value of field 'description'.
     * 
     * @return the value of field 'Description'.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Returns the value of field 'globalProperties'.
     * 
     * @return the value of field 'GlobalProperties'.
     */
    public GlobalProperties getGlobalProperties()
    {
        return this.globalProperties;
    }

    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'Id'.
     */
    public long getId()
    {
        return this.id;
    }

    /**
     * Returns the value of field 'isGood'.
     * 
     * @return the value of field 'IsGood'.
     */
    public boolean getIsGood()
    {
        return this.isGood;
    }

    /**
     * Returns the value of field 'lastModified'.
     * 
     * @return the value of field 'LastModified'.
     */
    public Date getLastModified()
    {
        return this.lastModified;
    }

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'Name'.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * 
     * 
     * @param index
     * @return PartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public PartialDotMarkField getPartialDotMarkField(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.partialDotMarkFieldList.size()) {
            // The check is explicit so the message names the method and the valid range. On an
            // empty list the message reads "[0..-1]", because size - 1 is -1.
            throw new IndexOutOfBoundsException("getPartialDotMarkField: Index value '" + index + "' not in range [0.." + (this.partialDotMarkFieldList.size() - 1) + "]");
        }

        return partialDotMarkFieldList.get(index);
    }

    /**
     * Method getPartialDotMarkField.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return PartialDotMarkField[]
     */
    public PartialDotMarkField[] getPartialDotMarkField()
    {
        PartialDotMarkField[] array = new PartialDotMarkField[0];
        return this.partialDotMarkFieldList.toArray(array);
    }

    /**
     * Method getPartialDotMarkFieldCount.
     * 
     * @return int
     */
    public int getPartialDotMarkFieldCount()
    {
        return this.partialDotMarkFieldList.size();
    }

    /**
     * 
     * 
     * @param index
     * @return PartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public PartialMarkField getPartialMarkField(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.partialMarkFieldList.size()) {
            throw new IndexOutOfBoundsException("getPartialMarkField: Index value '" + index + "' not in range [0.." + (this.partialMarkFieldList.size() - 1) + "]");
        }

        return partialMarkFieldList.get(index);
    }

    /**
     * Method getPartialMarkField.Returns the contents of the
     * collection in an Array.  <p>Note:  Just in case the
     * collection contents are changing in another thread, we pass
     * a 0-length Array of the correct type into the API call. 
     * This way we <i>know</i> that the Array returned is of
     * exactly the correct length.
     * 
     * @return PartialMarkField[]
     */
    public PartialMarkField[] getPartialMarkField()
    {
        PartialMarkField[] array = new PartialMarkField[0];
        return this.partialMarkFieldList.toArray(array);
    }

    /**
     * Method getPartialMarkFieldCount.
     * 
     * @return int
     */
    public int getPartialMarkFieldCount()
    {
        return this.partialMarkFieldList.size();
    }

    /**
     * 
     * 
     * @param index
     * @return PrintUnit
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public PrintUnit getPrintUnit(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.printUnitList.size()) {
            throw new IndexOutOfBoundsException("getPrintUnit: Index value '" + index + "' not in range [0.." + (this.printUnitList.size() - 1) + "]");
        }

        return printUnitList.get(index);
    }

    /**
     * Method getPrintUnit.Returns the contents of the collection
     * in an Array.  <p>Note:  Just in case the collection contents
     * are changing in another thread, we pass a 0-length Array of
     * the correct type into the API call.  This way we <i>know</i>
     * that the Array returned is of exactly the correct length.
     * 
     * @return PrintUnit[]
     */
    public PrintUnit[] getPrintUnit()
    {
        PrintUnit[] array = new PrintUnit[0];
        return this.printUnitList.toArray(array);
    }

    /**
     * Method getPrintUnitCount.
     * 
     * @return int
     */
    public int getPrintUnitCount()
    {
        return this.printUnitList.size();
    }

    /**
     * Returns the value of field 'processDataLastModified'.
     * 
     * @return the value of field 'ProcessDataLastModified'.
     */
    public Date getProcessDataLastModified()
    {
        return this.processDataLastModified;
    }

    /**
     * Returns the value of field 'version'.
     * 
     * @return the value of field 'Version'.
     */
    public String getVersion()
    {
        return this.version;
    }

    /**
     * Method hasId.
     * 
     * @return true if at least one Id has been added
     */
    public boolean hasId()
    {
        // False on a new object until setId runs, even though getId already returns 0 then.
        return this._hasid;
    }

    /**
     * Method hasIsGood.
     * 
     * @return true if at least one IsGood has been added
     */
    public boolean hasIsGood()
    {
        return this._hasisGood;
    }

    /**
     * Method hashCode.
     * 
     * @return a hash code value for the object.
     */
    @Override()
    public int hashCode()
    {
        // Starts at 17 and folds in each field as 37 * hash + fieldHash. With version null, id 0
        // and _hasid false, the first steps give 37 * 17 + 0 = 629, then 37 * 629 + 1 = 23274.
        int resultHc = 17;

        // A field already being hashed higher up this call chain adds nothing, so a cyclic graph
        // still gives a finite result. The handle is released right after, so the next call sees
        // the field as free.
        if (this.version != null && !CycleBreaker.startingToCycle(this.version)) {
            resultHc = 37*resultHc + this.version.hashCode();
            CycleBreaker.releaseCycleHandle(this.version);
        }
        // Folds the 64-bit id into 32 bits by xoring its halves. For id 4294967298 (0x100000002)
        // the high half 1 xors into the low half 2, giving 3.
        resultHc = 37*resultHc + (int) (this.id ^ (this.id >>> 32));
        // Flags hash as 0 when true and 1 when false. equals also compares the flags, so equal
        // objects still hash alike.
        resultHc = 37*resultHc + (_hasid ? 0 : 1);
        if (this.name != null && !CycleBreaker.startingToCycle(this.name)) {
            resultHc = 37*resultHc + this.name.hashCode();
            CycleBreaker.releaseCycleHandle(this.name);
        }
        if (this.customer != null && !CycleBreaker.startingToCycle(this.customer)) {
            resultHc = 37*resultHc + this.customer.hashCode();
            CycleBreaker.releaseCycleHandle(this.customer);
        }
        if (this.created != null && !CycleBreaker.startingToCycle(this.created)) {
            resultHc = 37*resultHc + this.created.hashCode();
            CycleBreaker.releaseCycleHandle(this.created);
        }
        if (this.lastModified != null && !CycleBreaker.startingToCycle(this.lastModified)) {
            resultHc = 37*resultHc + this.lastModified.hashCode();
            CycleBreaker.releaseCycleHandle(this.lastModified);
        }
        if (this.description != null && !CycleBreaker.startingToCycle(this.description)) {
            resultHc = 37*resultHc + this.description.hashCode();
            CycleBreaker.releaseCycleHandle(this.description);
        }
        resultHc = 37*resultHc + (isGood ? 0 : 1);
        resultHc = 37*resultHc + (_hasisGood ? 0 : 1);
        if (this.processDataLastModified != null && !CycleBreaker.startingToCycle(this.processDataLastModified)) {
            resultHc = 37*resultHc + this.processDataLastModified.hashCode();
            CycleBreaker.releaseCycleHandle(this.processDataLastModified);
        }
        if (this.globalProperties != null && !CycleBreaker.startingToCycle(this.globalProperties)) {
            resultHc = 37*resultHc + this.globalProperties.hashCode();
            CycleBreaker.releaseCycleHandle(this.globalProperties);
        }
        // List.hashCode depends on element order, which matches the ordered comparison in equals.
        if (this.printUnitList != null && !CycleBreaker.startingToCycle(this.printUnitList)) {
            resultHc = 37*resultHc + this.printUnitList.hashCode();
            CycleBreaker.releaseCycleHandle(this.printUnitList);
        }
        if (this.partialMarkFieldList != null && !CycleBreaker.startingToCycle(this.partialMarkFieldList)) {
            resultHc = 37*resultHc + this.partialMarkFieldList.hashCode();
            CycleBreaker.releaseCycleHandle(this.partialMarkFieldList);
        }
        if (this.partialDotMarkFieldList != null && !CycleBreaker.startingToCycle(this.partialDotMarkFieldList)) {
            resultHc = 37*resultHc + this.partialDotMarkFieldList.hashCode();
            CycleBreaker.releaseCycleHandle(this.partialDotMarkFieldList);
        }

        return resultHc;
    }

    /**
     * Returns the value of field 'isGood'.
     * 
     * @return the value of field 'IsGood'.
     */
    public boolean isIsGood()
    {
        return this.isGood;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid()
    {
        try {
            // Only ValidationException maps to false. Any other exception thrown during validation
            // reaches the caller.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * 
     * 
     * @return Iterator
     */
    public Iterator<? extends PartialDotMarkField> iteratePartialDotMarkField()
    {
        // The iterator runs over the live list. Changing the list through this object during
        // iteration makes the next call to next throw ConcurrentModificationException.
        // Iterator.remove removes from this object's list.
        return this.partialDotMarkFieldList.iterator();
    }

    /**
     * 
     * 
     * @return Iterator
     */
    public Iterator<? extends PartialMarkField> iteratePartialMarkField()
    {
        return this.partialMarkFieldList.iterator();
    }

    /**
     * 
     * 
     * @return Iterator
     */
    public Iterator<? extends PrintUnit> iteratePrintUnit()
    {
        return this.printUnitList.iterator();
    }

    /**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(final java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The static Marshaller call can throw ValidationException as well as MarshalException, so
        // an object that fails validate can also fail here.
        Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllPartialDotMarkField()
    {
        this.partialDotMarkFieldList.clear();
    }

    public void removeAllPartialMarkField()
    {
        this.partialMarkFieldList.clear();
    }

    public void removeAllPrintUnit()
    {
        this.printUnitList.clear();
    }

    /**
     * 
     * 
     * @param vPartialDotMarkField
     * @return true if the object was removed from the collection.
     */
    public boolean removePartialDotMarkField(final PartialDotMarkField vPartialDotMarkField)
    {
        // Removes only the first element that is equal by equals. It returns false and leaves the
        // list unchanged when nothing matches.
        boolean removed = partialDotMarkFieldList.remove(vPartialDotMarkField);
        return removed;
    }

    /**
     * 
     * 
     * @param index
     * @return PartialDotMarkField
     */
    public PartialDotMarkField removePartialDotMarkFieldAt(final int index)
    {
        // There is no bounds check of its own. An out-of-range index throws
        // IndexOutOfBoundsException from ArrayList.remove(int), and later elements shift down by
        // one.
        Object obj = this.partialDotMarkFieldList.remove(index);
        return (PartialDotMarkField) obj;
    }

    /**
     * 
     * 
     * @param vPartialMarkField
     * @return true if the object was removed from the collection.
     */
    public boolean removePartialMarkField(final PartialMarkField vPartialMarkField)
    {
        boolean removed = partialMarkFieldList.remove(vPartialMarkField);
        return removed;
    }

    /**
     * 
     * 
     * @param index
     * @return PartialMarkField
     */
    public PartialMarkField removePartialMarkFieldAt(final int index)
    {
        Object obj = this.partialMarkFieldList.remove(index);
        return (PartialMarkField) obj;
    }

    /**
     * 
     * 
     * @param vPrintUnit
     * @return true if the object was removed from the collection.
     */
    public boolean removePrintUnit(final PrintUnit vPrintUnit)
    {
        boolean removed = printUnitList.remove(vPrintUnit);
        return removed;
    }

    /**
     * 
     * 
     * @param index
     * @return PrintUnit
     */
    public PrintUnit removePrintUnitAt(final int index)
    {
        Object obj = this.printUnitList.remove(index);
        return (PrintUnit) obj;
    }

    /**
     * Sets the value of field 'created'.
     * 
     * @param created the value of field 'created'.
     */
    public void setCreated(final Date created)
    {
        // The Date is stored as given, not copied, so later changes through the caller's reference
        // show up here.
        this.created = created;
    }

    /**
     * Sets the value of field 'customer'.
     * 
     * @param customer the value of field 'customer'.
     */
    public void setCustomer(final String customer)
    {
        this.customer = customer;
    }

    /**
     * Sets the value of field 'description'.
     * 
     * @param description the value of field 'description'.
     */
    public void setDescription(final String description)
    {
        this.description = description;
    }

    /**
     * Sets the value of field 'globalProperties'.
     * 
     * @param globalProperties the value of field 'globalProperties'
     */
    public void setGlobalProperties(final GlobalProperties globalProperties)
    {
        this.globalProperties = globalProperties;
    }

    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(final long id)
    {
        this.id = id;
        // Marks id as present. hasId, equals and hashCode read this flag, not whether id is
        // non-zero.
        this._hasid = true;
    }

    /**
     * Sets the value of field 'isGood'.
     * 
     * @param isGood the value of field 'isGood'.
     */
    public void setIsGood(final boolean isGood)
    {
        this.isGood = isGood;
        // getIsGood returns false both by default and after setIsGood(false). Only hasIsGood tells
        // the two apart.
        this._hasisGood = true;
    }

    /**
     * Sets the value of field 'lastModified'.
     * 
     * @param lastModified the value of field 'lastModified'.
     */
    public void setLastModified(final Date lastModified)
    {
        this.lastModified = lastModified;
    }

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * 
     * 
     * @param index
     * @param vPartialDotMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setPartialDotMarkField(final int index, final PartialDotMarkField vPartialDotMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.partialDotMarkFieldList.size()) {
            throw new IndexOutOfBoundsException("setPartialDotMarkField: Index value '" + index + "' not in range [0.." + (this.partialDotMarkFieldList.size() - 1) + "]");
        }

        // set replaces in place and the size stays the same, so no element count changes here.
        this.partialDotMarkFieldList.set(index, vPartialDotMarkField);
    }

    /**
     * 
     * 
     * @param vPartialDotMarkFieldArray
     */
    public void setPartialDotMarkField(final PartialDotMarkField[] vPartialDotMarkFieldArray)
    {
        //-- copy array
        partialDotMarkFieldList.clear();

        // The list is cleared before the loop. A null array throws NullPointerException here and
        // leaves the list empty. Null elements in the array are copied in as null.
        for (int i = 0; i < vPartialDotMarkFieldArray.length; i++) {
                this.partialDotMarkFieldList.add(vPartialDotMarkFieldArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vPartialMarkField
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setPartialMarkField(final int index, final PartialMarkField vPartialMarkField)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.partialMarkFieldList.size()) {
            throw new IndexOutOfBoundsException("setPartialMarkField: Index value '" + index + "' not in range [0.." + (this.partialMarkFieldList.size() - 1) + "]");
        }

        this.partialMarkFieldList.set(index, vPartialMarkField);
    }

    /**
     * 
     * 
     * @param vPartialMarkFieldArray
     */
    public void setPartialMarkField(final PartialMarkField[] vPartialMarkFieldArray)
    {
        //-- copy array
        partialMarkFieldList.clear();

        // Same clear-then-copy order as the other array setters: a null array leaves this list
        // empty.
        for (int i = 0; i < vPartialMarkFieldArray.length; i++) {
                this.partialMarkFieldList.add(vPartialMarkFieldArray[i]);
        }
    }

    /**
     * 
     * 
     * @param index
     * @param vPrintUnit
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setPrintUnit(final int index, final PrintUnit vPrintUnit)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index >= this.printUnitList.size()) {
            throw new IndexOutOfBoundsException("setPrintUnit: Index value '" + index + "' not in range [0.." + (this.printUnitList.size() - 1) + "]");
        }

        // Replacing in place keeps the count unchanged, so the cap of 20 on print units cannot be
        // passed this way.
        this.printUnitList.set(index, vPrintUnit);
    }

    /**
     * 
     * 
     * @param vPrintUnitArray
     */
    public void setPrintUnit(final PrintUnit[] vPrintUnitArray)
    {
        //-- copy array
        printUnitList.clear();

        // This copy does not check the cap of 20 that addPrintUnit applies, so an array longer
        // than 20 is stored whole.
        for (int i = 0; i < vPrintUnitArray.length; i++) {
                this.printUnitList.add(vPrintUnitArray[i]);
        }
    }

    /**
     * Sets the value of field 'processDataLastModified'.
     * 
     * @param processDataLastModified the value of field
     * 'processDataLastModified'.
     */
    public void setProcessDataLastModified(final Date processDataLastModified)
    {
        this.processDataLastModified = processDataLastModified;
    }

    /**
     * Sets the value of field 'version'.
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(final String version)
    {
        this.version = version;
    }

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled JobType
     */
    public static de.melvelor.register.persistence.job.generated.JobType unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast matches the target type, because the Unmarshaller is given JobType.class.
        return (de.melvelor.register.persistence.job.generated.JobType) Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.JobType.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Any rule this object breaks surfaces as ValidationException, which isValid turns into
        // false.
        validator.validate(this);
    }

}
